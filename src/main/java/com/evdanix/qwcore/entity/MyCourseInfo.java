/*
 * Holds a bought course's cover, name, pay and deadline times, remaining days, state and count as
 * plain properties with no checks.
 */
package com.evdanix.qwcore.entity;

/**
 * A bought course (commodity/myCommodityInfo).
 */
public class MyCourseInfo {

    private String cover;
    private String name;
    /**
     * payTime and vipDeadline are raw longs that nothing here converts or compares.
     */
    private long payTime;
    private long vipDeadline;
    /**
     * surDays is stored on its own and not derived from vipDeadline, so the two can disagree if
     * they are set apart.
     */
    private int surDays;
    /**
     * state and num read 0 when never set.
     */
    private int state;
    private int num;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public long getVipDeadline() {
        return vipDeadline;
    }

    public void setVipDeadline(long vipDeadline) {
        this.vipDeadline = vipDeadline;
    }

    public int getSurDays() {
        return surDays;
    }

    public void setSurDays(int surDays) {
        this.surDays = surDays;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
