/*
 * Holds a plan's ding and reply counts, its ifDing value, title and content as plain properties.
 */
package com.evdanix.qwcore.entity;

/**
 * Counts and text of a plan (plan/replyDingApp).
 */
public class PlanDetailEntity {

    /**
     * The counts change only through their setters, with no lower bound, so any int, negative ones
     * included, is stored.
     */
    private int dingCount;
    private int replyCount;
    /**
     * ifDing is an int rather than a boolean, so any value passes through unchanged, and it
     * defaults to 0.
     */
    private int ifDing;
    private String title;
    private String content;

    public int getDingCount() {
        return dingCount;
    }

    public void setDingCount(int dingCount) {
        this.dingCount = dingCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getIfDing() {
        return ifDing;
    }

    public void setIfDing(int ifDing) {
        this.ifDing = ifDing;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
