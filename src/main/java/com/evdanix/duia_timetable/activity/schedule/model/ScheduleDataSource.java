/*
 * Declares how a class's lessons are fetched, with or without a user id, and how their download
 * states are synced to cached tasks.
 */
package com.evdanix.duia_timetable.activity.schedule.model;

import com.evdanix.duia_timetable.model.Lesson;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

/**
 * 课程表数据源接口：获取课程列表、同步课程下载状态。
 */
public interface ScheduleDataSource {

    void fetchLessons(int classId, int userId, MVPModelCallbacks callback);

    void fetchLessonsByClass(int classId, MVPModelCallbacks callback);

    int updateDownloadStates(List<Lesson> dbList);
}
