/*
 * Presenter that asks DownloadInfoLoader for course-ware download tasks of one download type and
 * hands the resulting list unchanged to the OfflineTaskView. The loader is created in the
 * constructor, while the view is supplied by the caller.
 */
package com.evdanix.duia_offline.ui.offlinecache.presenter;

import com.evdanix.duia_offline.ui.offlinecache.data.DownloadInfoLoader;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineTaskView;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.utils.TextDownLoadUtils;

import java.util.List;

public class CourseWarePresenter {
    private OfflineTaskView view;
    private DownloadInfoLoader model;

    public CourseWarePresenter(OfflineTaskView view) {
        this.view = view;
        this.model = new DownloadInfoLoader();
    }

    public void loadTasks(TextDownLoadUtils downloadUtils, int  downType) {
        List<TextDownTaskInfo> textDownTaskInfoList = model.loadCourseWareTasks(downloadUtils,downType);
        view.setDataToList(textDownTaskInfoList);
    }
}
