/*
 * Collects every task in the shared map whose status is neither 400 nor 12, across all classes,
 * which is the reverse of the status filter used by CacheRecordPresenter and DownloadedFragment.
 * The tasks are sorted by class id text, then chapter order, then lesson order, and one
 * CacheFolder per task is passed to the view in a single call.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.presenter;

import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.CacheFolder;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.CacheFolderListView;
import com.evdanix.duiadown.DownTaskCache;
import com.evdanix.textdown.DownTaskEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the lesson downloads not finished yet (not done and not unpacked), by class, chapter and
 * lesson order.
 */
public class DownloadingPresenter {
    private final CacheFolderListView view;

    public DownloadingPresenter(CacheFolderListView view) {
        this.view = view;
    }

    public void loadData() {
        List<DownTaskEntity> tasks = new ArrayList<>();
        for (DownTaskEntity task : DownTaskCache.getTaskMap().values()) {
            if (task.getStatus() != 400 && task.getStatus() != 12) {
                tasks.add(task);
            }
        }
        Collections.sort(tasks, new Comparator<DownTaskEntity>() {
            @Override
            public int compare(DownTaskEntity a, DownTaskEntity b) {
                // Class ids compare as text, so "10" sorts before "9"; String.valueOf turns a null
                // id into the word "null", which then sorts as that word instead of throwing.
                int byClass = String.valueOf(a.getClassID()).compareTo(String.valueOf(b.getClassID()));
                if (byClass != 0) {
                    return byClass;
                }
                // Within one class the order is the same as in CacheRecordPresenter: chapter
                // first, then lesson.
                if (a.getChapterOrder() != b.getChapterOrder()) {
                    return a.getChapterOrder() < b.getChapterOrder() ? -1 : 1;
                }
                return a.getCourseOrder() < b.getCourseOrder() ? -1 : (a.getCourseOrder() == b.getCourseOrder() ? 0 : 1);
            }
        });
        List<CacheFolder> folders = new ArrayList<>();
        for (DownTaskEntity task : tasks) {
            // One entry per task, not per class, so a class with three unfinished lessons gives
            // three adjacent entries.
            folders.add(new CacheFolder(task));
        }
        view.setDataToList(folders);
    }
}
