/*
 * Plain get/set holder for one schedule chapter: its id, name, order, buy value and the list of
 * Lesson objects put in childList; the int fields read 0 and the name and list read null until
 * set.
 */
package com.evdanix.duia_timetable.entity;

import com.evdanix.duia_timetable.model.Lesson;

import java.util.List;

/**
 * A chapter of the schedule with its lessons, grouped from the lesson list by chapterId.
 */
public class ChapterBean {
    private int chapterId;
    private String chapterName;
    private int chapterOrder;
    private int buy;
    /**
     * The setter stores the caller's list reference and the getter returns that same list, so
     * changes made through either one show in both.
     */
    private List<Lesson> childList;

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public int getBuy() {
        return buy;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }

    public List<Lesson> getChildList() {
        return childList;
    }

    public void setChildList(List<Lesson> childList) {
        this.childList = childList;
    }
}
