package com.evdanix.duia_timetable.entity;

/**
 * Interview appointment of a class (classes/getClassInterviewAppoint): type 0 none, 1 the type-30
 * page, any other value the type-31 page.
 */
public class ClassInterViewBean {
    private int type;

    public int getType() {
        return type;
    }
}
