/*
 * Callback contract for a view that receives a list of download task records.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.util.List;

public interface OfflineTaskView {
    void setDataToList(List<TextDownTaskInfo> list);
}
