/*
 * Callback for receiving cache items to show; MyClassRecordFragment implements it and passes
 * itself to CacheRecordPresenter.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.CacheItem;

import java.util.List;

public interface CacheItemListView {

    void setDataToList(List<CacheItem> cacheItemList);
}
