/*
 * Counts lessons by handing the list to a schedule repository created in the constructor. The
 * result is whatever number that repository's download-state update returns.
 */
package com.evdanix.duia_timetable.activity.addofflinecache.model;

import com.evdanix.duia_timetable.activity.schedule.model.ScheduleDataSource;
import com.evdanix.duia_timetable.activity.schedule.model.ScheduleRepository;
import com.evdanix.duia_timetable.model.Lesson;

import java.util.List;

/**
 * 基于课表数据源的课时统计
 */

public class CachedLessonCounter implements LessonCounter {
    ScheduleDataSource scheduleRepository;
    public CachedLessonCounter() {
        scheduleRepository=new ScheduleRepository();
    }
    @Override
    public int countLessons(List<Lesson> lessons) {
        // The returned count is the repository's own result. The activity uses any value above
        // zero as the signal to redraw its list.
        return scheduleRepository.updateDownloadStates(lessons);
    }

}
