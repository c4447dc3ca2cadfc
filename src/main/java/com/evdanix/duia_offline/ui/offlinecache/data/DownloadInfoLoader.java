/*
 * Fetches the course-ware download task infos for one download type straight from the static
 * download manager held by TextDownLoadUtils.
 */
package com.evdanix.duia_offline.ui.offlinecache.data;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.utils.TextDownLoadUtils;

import java.util.List;

public class DownloadInfoLoader {
    public List<TextDownTaskInfo> loadCourseWareTasks(TextDownLoadUtils downloadUtils, int downType) {
        return TextDownLoadUtils.downmanager.getCourseWareDownInfos(downType);
    }
}
