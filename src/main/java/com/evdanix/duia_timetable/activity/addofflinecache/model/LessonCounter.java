/*
 * Declares one operation that maps a lesson list to an integer count.
 */
package com.evdanix.duia_timetable.activity.addofflinecache.model;

import com.evdanix.duia_timetable.model.Lesson;

import java.util.List;

/**
 * 离线缓存统计的接口
 */

public interface LessonCounter {
    int countLessons(List<Lesson> lessons);
}
