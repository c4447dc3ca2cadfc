/*
 * A plain holder for one message that H5 pages post to the app: one private field per value, each
 * with a matching getter and setter, and no logic, checks or defaults of its own. Which fields
 * carry meaning depends on type. The other fields keep Java's zero values (0 for numbers, null for
 * strings) unless a setter or a parser fills them.
 */
package com.evdanix.qwcore.webview.model;

/**
 * A message of the H5 pages to the app (JSON of supportJs.postMessage).
 */
public class JsEntity {

    /**
     * Says which kind of message this is, and so which of the other fields a handler reads; it is
     * 0 until set.
     */
    private int type;
    private String str;
    private int count;
    /**
     * The field is spelled locaton here and in getLocaton/setLocaton, so any name-based JSON
     * mapping would use that key as written.
     */
    private int locaton;
    /**
     * The ids have mixed types: orderId, examId and clockTime are long; paperId, userPaperId,
     * comId, liveId and both video ids are strings; titleId, lessonId and scheduleId are int. Each
     * must be read through its own getter's type.
     */
    private long orderId;
    private String payType;
    private String paperId;
    private String userPaperId;
    private long examId;
    private String primaryKey;
    private int paperState;
    private long clockTime;
    private String comId;
    /**
     * An int flag with no named values here; it is 0 until set, so an unset value cannot be told
     * apart from a sent 0.
     */
    private int liveOrPlayback;
    private String picUrl;
    private String wxId;
    private String liveId;
    private String vcloudVideoId;
    private String ccVideoId;
    /**
     * A numeric kind kept next to the two string video ids above; nothing in this class ties it to
     * either of them.
     */
    private int videoType;
    private String title;
    private int titleId;
    private String backId;
    private int lessonId;
    private String lessonName;
    /**
     * Like lessonId, this is an int, so a value above Integer.MAX_VALUE in the message cannot be
     * held here.
     */
    private int scheduleId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLocaton() {
        return locaton;
    }

    public void setLocaton(int locaton) {
        this.locaton = locaton;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public int getPaperState() {
        return paperState;
    }

    public void setPaperState(int paperState) {
        this.paperState = paperState;
    }

    public long getClockTime() {
        return clockTime;
    }

    public void setClockTime(long clockTime) {
        this.clockTime = clockTime;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public int getLiveOrPlayback() {
        return liveOrPlayback;
    }

    public void setLiveOrPlayback(int liveOrPlayback) {
        this.liveOrPlayback = liveOrPlayback;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getWxId() {
        return wxId;
    }

    public void setWxId(String wxId) {
        this.wxId = wxId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getVcloudVideoId() {
        return vcloudVideoId;
    }

    public void setVcloudVideoId(String vcloudVideoId) {
        this.vcloudVideoId = vcloudVideoId;
    }

    public String getCcVideoId() {
        return ccVideoId;
    }

    public void setCcVideoId(String ccVideoId) {
        this.ccVideoId = ccVideoId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public String getBackId() {
        return backId;
    }

    public void setBackId(String backId) {
        this.backId = backId;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }
}
