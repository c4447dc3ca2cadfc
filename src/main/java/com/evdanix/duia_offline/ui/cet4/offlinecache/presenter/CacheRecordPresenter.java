/*
 * Filters the shared in-memory task map down to one class's tasks with status 400 or 12, sorts
 * them by chapter order and then lesson order, wraps each in a CacheItem and hands the whole list
 * to the view in one call. Nothing is kept between calls, so each load rereads the map as it is at
 * that moment.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.presenter;

import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.CacheItem;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.CacheItemListView;
import com.evdanix.duiadown.DownTaskCache;
import com.evdanix.textdown.DownTaskEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads a class's downloaded lessons (done, or unpacked) in chapter and lesson order.
 */
public class CacheRecordPresenter {
    private final CacheItemListView view;

    public CacheRecordPresenter(CacheItemListView view) {
        this.view = view;
    }

    public void loadRecordList(String classId) {
        List<DownTaskEntity> tasks = new ArrayList<>();
        for (DownTaskEntity task : DownTaskCache.getTaskMap().values()) {
            // classId must not be null, since equals is called on it; only statuses 400 and 12
            // pass, all other tasks of the class are skipped.
            if (classId.equals(task.getClassID()) && (task.getStatus() == 400 || task.getStatus() == 12)) {
                tasks.add(task);
            }
        }
        Collections.sort(tasks, new Comparator<DownTaskEntity>() {
            @Override
            public int compare(DownTaskEntity a, DownTaskEntity b) {
                // Chapter order decides first and lesson order only breaks ties, so chapter 1
                // lesson 5 comes before chapter 2 lesson 1.
                if (a.getChapterOrder() != b.getChapterOrder()) {
                    return a.getChapterOrder() < b.getChapterOrder() ? -1 : 1;
                }
                return a.getCourseOrder() < b.getCourseOrder() ? -1 : (a.getCourseOrder() == b.getCourseOrder() ? 0 : 1);
            }
        });
        List<CacheItem> items = new ArrayList<>();
        for (DownTaskEntity task : tasks) {
            items.add(new CacheItem(task));
        }
        // Also called when nothing matches, with an empty list.
        view.setDataToList(items);
    }
}
