/*
 * Holds a lesson's int id and name as plain mutable properties; id reads 0 and the name null until
 * set.
 */
package com.evdanix.qwcore.entity;

/**
 * A lesson of a course schedule.
 */
public class LessonEntity {

    private int id;
    private String lessonName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }
}
