package com.evdanix.duia_timetable.entity;

/**
 * Study progress of a class in percent (classes/studyProgress): the teacher's, the student's own
 * average and the class average.
 */
public class StudyProgressBean {
    private int teacherProgress;
    private int myAvgProgress;
    private int classAvgProgress;

    public int getTeacherProgress() {
        return teacherProgress;
    }

    public int getMyAvgProgress() {
        return myAvgProgress;
    }

    public int getClassAvgProgress() {
        return classAvgProgress;
    }
}
