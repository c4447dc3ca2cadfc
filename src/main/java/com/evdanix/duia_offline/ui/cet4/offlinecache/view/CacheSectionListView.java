/*
 * Callback a view implements to receive the list of cache sections it should display.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.CacheSection;

import java.util.List;

public interface CacheSectionListView {

    void setDataToList(List<CacheSection> cacheSectionList);
}
