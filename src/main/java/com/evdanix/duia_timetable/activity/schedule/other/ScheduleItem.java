package com.evdanix.duia_timetable.activity.schedule.other;

import com.evdanix.duia_timetable.entity.ChapterBean;
import com.evdanix.duia_timetable.model.Lesson;

/**
 * A list item holding either a chapter or a lesson, tagged with a type.
 */
public class ScheduleItem {

    /** Item type. */
    private int type;

    /**
     * Set only by the chapter constructor. It is null for lesson items.
     */
    private ChapterBean chapter;

    /**
     * Set only by the lesson constructor. It is null for chapter items.
     */
    private Lesson lesson;

    public ScheduleItem(int type, ChapterBean chapter) {
        this.type = type;
        this.chapter = chapter;
    }

    public ScheduleItem(int type, Lesson lesson) {
        this.type = type;
        this.lesson = lesson;
    }

    public int getType() {
        return type;
    }

    public ChapterBean getChapter() {
        return chapter;
    }

    public Lesson getLesson() {
        return lesson;
    }

}
