/*
 * Holds one plan row of id, title, photo, see and reply counts, isTop and a time tag as plain
 * properties.
 */
package com.evdanix.qwcore.entity;

/**
 * A plan (study article) of the plan list.
 */
public class PlanEntity {

    private int id;
    private String title;
    private String photo;
    /**
     * The counts are ints that read 0 when never set and are stored without a range check.
     */
    private int seeCount;
    private int replyCount;
    /**
     * isTop is an int rather than a boolean, defaulting to 0, so values other than 0 and 1 pass
     * through.
     */
    private int isTop;
    /**
     * timeTag is a raw long. This class neither converts nor formats it.
     */
    private long timeTag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getSeeCount() {
        return seeCount;
    }

    public void setSeeCount(int seeCount) {
        this.seeCount = seeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public long getTimeTag() {
        return timeTag;
    }

    public void setTimeTag(long timeTag) {
        this.timeTag = timeTag;
    }
}
