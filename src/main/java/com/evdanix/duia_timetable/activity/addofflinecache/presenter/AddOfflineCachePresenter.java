/*
 * Links the add-offline-cache view to the schedule data. Each loadChapters overload asks the
 * repository for chapters asynchronously and hands a successful result to the view's setListData.
 * countLessons passes its list to the lesson counter. The repository and the counter are both
 * created in the constructor, so every method can be called straight after construction. The error
 * and exception callbacks are empty, so a failed load produces no view update.
 */
package com.evdanix.duia_timetable.activity.addofflinecache.presenter;

import com.evdanix.duia_timetable.activity.addofflinecache.model.LessonCounter;
import com.evdanix.duia_timetable.activity.addofflinecache.view.AddOfflineCacheView;
import com.evdanix.duia_timetable.activity.schedule.model.ScheduleDataSource;
import com.evdanix.duia_timetable.activity.schedule.model.ScheduleRepository;
import com.evdanix.duia_timetable.entity.ChapterBean;
import com.evdanix.duia_timetable.model.Lesson;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

/**
 * 添加离线缓存
 */

public class AddOfflineCachePresenter {
    private AddOfflineCacheView view;
    private ScheduleDataSource scheduleRepository;

    private LessonCounter lessonCounter;
    public AddOfflineCachePresenter(AddOfflineCacheView activity) {
        view=activity;
        lessonCounter = new com.evdanix.duia_timetable.activity.addofflinecache.model.CachedLessonCounter();
        scheduleRepository = new ScheduleRepository();
    }


    /**
     * 加载章节列表
     */
    @SuppressWarnings("unchecked")
    public void loadChapters(int classId,int courseId) {
        // Loads by class id and course id. The activity uses this when the class is not a sit-in
        // class.
        scheduleRepository.fetchLessons(classId,courseId, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object data) {
                // Because of type erasure, this cast only checks that data is a List. The element
                // types are not checked until the view reads the items as ChapterBean.
                showChapters((List<ChapterBean>) data);
            }
            public void showChapters(List<ChapterBean> list){
                // Skips the view update when the view passed to the constructor is null.
                if (view != null) {
                    view.setListData(list);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel model) {

            }

        });
    }
    /***
     * 按班级加载章节列表
     * @param classId 班级id
     */
    public void loadChapters(int classId){
        // Loads by class id alone. The activity uses this for a sit-in class.
        scheduleRepository.fetchLessonsByClass(classId, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object data) {
                showChapters((List<ChapterBean>) data);
            }
            public void showChapters(List<ChapterBean> list){
                if (view != null) {
                    view.setListData(list);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel model) {

            }

        });
    }


    /**
     * 比较更新状态
     */
    public int countLessons(List<Lesson> lessons) {
        // Returns the counter's result unchanged to the activity's download listener.
        return lessonCounter.countLessons(lessons);
    }
}
