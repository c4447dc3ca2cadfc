/*
 * Callback a view implements to receive the cache folders it should display.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.CacheFolder;

import java.util.List;

public interface CacheFolderListView {

    void setDataToList(List<CacheFolder> cacheFolderList);
}
