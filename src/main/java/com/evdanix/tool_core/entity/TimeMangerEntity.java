/*
 * Holds one reminder as a plain bean. isSame compares two reminders by id, type and realTime only,
 * so differing titles, texts, chapter or skuId still count as the same reminder.
 */
package com.evdanix.tool_core.entity;

/**
 * One class reminder: what TimerManager sorts and shows, and what AlarmScheduler hands to the job.
 */
public class TimeMangerEntity {
    /**
     * ReminderNotifier parses this as the Long key of a stored Lesson and matches it against a
     * fired job's time_id.
     */
    private String id;
    private int type;
    private String chapterName;
    private String title;
    private String content;
    private String showTime;
    private String action;
    /**
     * Compared by ReminderNotifier with server time in milliseconds, so it is on that same scale.
     */
    private long realTime;
    private int skuId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getChapterName() { return chapterName; }
    public void setChapterName(String chapterName) { this.chapterName = chapterName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getShowTime() { return showTime; }
    public void setShowTime(String showTime) { this.showTime = showTime; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public long getRealTime() { return realTime; }
    public void setRealTime(long realTime) { this.realTime = realTime; }
    public int getSkuId() { return skuId; }
    public void setSkuId(int skuId) { this.skuId = skuId; }

    /**
     * The same reminder: same id, type and time.
     */
    public boolean isSame(TimeMangerEntity other) {
        // Null-safe both ways: a null other gives false, and two null ids are equal; e.g. id "5",
        // type 1 and the same realTime match even with different titles.
        return other != null && type == other.type && realTime == other.realTime
                && (id == null ? other.id == null : id.equals(other.id));
    }
}
