/*
 * Carries the fields of one commodity detail as plain properties: each setter stores its argument
 * unchanged and each getter returns it, with no checks or derived values.
 */
package com.evdanix.qwcore.entity;

/**
 * Detail of a commodity (commodity/commodityInfo).
 */
public class CommodityInfoEntity {

    private int id;
    /**
     * activityId is a long while id is an int, so a value above 2147483647 fits only in
     * activityId.
     */
    private long activityId;
    private String cover;
    private String name;
    private String activityName;
    /**
     * status, overdue, overplusCount, state and sellNum are raw ints that read 0 when unset, which
     * cannot be told apart from a 0 that was actually set.
     */
    private int status;
    private int overdue;
    private int overplusCount;
    private int state;
    private int sellNum;
    /**
     * surPrice, price and activityPrice are doubles, so a decimal amount such as 0.1 is held as
     * the nearest binary value, not exactly.
     */
    private double surPrice;
    private double price;
    private double activityPrice;
    /**
     * startDateTime and endDateTime are kept as raw longs. Nothing in this class converts them or
     * checks that start comes before end.
     */
    private long startDateTime;
    private long endDateTime;
    /**
     * isPre, userStatus and comPre are ints, not booleans, so any number passes through, not just
     * 0 and 1.
     */
    private int isPre;
    private int userStatus;
    private int comPre;
    /**
     * studentNum and classHour have no range check, so negative values are stored as given.
     */
    private int studentNum;
    private int classHour;
    /**
     * refund and deadline are Strings, unlike the long time fields above, so they are kept as
     * exactly the text set and read null when unset.
     */
    private String refund;
    private String deadline;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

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

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOverdue() {
        return overdue;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }

    public int getOverplusCount() {
        return overplusCount;
    }

    public void setOverplusCount(int overplusCount) {
        this.overplusCount = overplusCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSellNum() {
        return sellNum;
    }

    public void setSellNum(int sellNum) {
        this.sellNum = sellNum;
    }

    public double getSurPrice() {
        return surPrice;
    }

    public void setSurPrice(double surPrice) {
        this.surPrice = surPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public long getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(long startDateTime) {
        this.startDateTime = startDateTime;
    }

    public long getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(long endDateTime) {
        this.endDateTime = endDateTime;
    }

    public int getIsPre() {
        return isPre;
    }

    public void setIsPre(int isPre) {
        this.isPre = isPre;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getComPre() {
        return comPre;
    }

    public void setComPre(int comPre) {
        this.comPre = comPre;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }

    public int getClassHour() {
        return classHour;
    }

    public void setClassHour(int classHour) {
        this.classHour = classHour;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public String getDeadline() {
        return deadline;
    }

    /**
     * Accepts null or any text, with no parsing.
     */
    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }
}
