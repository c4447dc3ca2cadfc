/*
 * Treats a lesson as an interview class only when its classroom type is exactly INTERVIEW_CLASS; a
 * null lesson or empty type gives false.
 */
package com.evdanix.duia_timetable.data;

import com.evdanix.duia_timetable.model.Lesson;
import com.evdanix.tool_core.util.AlarmScheduler;

public class LessonUtils {

    /**
     * 判断是否是面授课
     */
    public static boolean isInterviewClass(Lesson lesson) {
        return lesson != null && AlarmScheduler.isValidString(lesson.getClassroomType())
                && lesson.getClassroomType().equals("INTERVIEW_CLASS");
    }
}
