/*
 * Holds several string ids, an int id, an int operatorCompany, a title and start and end times,
 * all as plain properties. It implements Serializable so an instance can be written with Java
 * serialization.
 */
package com.evdanix.qwcore.entity;

import java.io.Serializable;

/**
 * What the live module needs to open a live or its playback.
 */
public class LivingVo implements Serializable {

    /**
     * With no serialVersionUID declared, changing the fields here makes earlier serialized
     * instances fail to read back.
     */
    private int id;
    /**
     * liveId and ccliveId are separate strings, and nothing in this class picks between them.
     */
    private String liveId;
    private String ccliveId;
    /**
     * Stored as any int, with no check against a fixed set of values.
     */
    private int operatorCompany;
    private String title;
    /**
     * Both times are Strings kept exactly as set, with no parsing and no check that start comes
     * before end.
     */
    private String startTime;
    private String endTime;
    /**
     * recordRoomId and vcloudVideoId read null until set.
     */
    private String recordRoomId;
    private String vcloudVideoId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getCcliveId() {
        return ccliveId;
    }

    public void setCcliveId(String ccliveId) {
        this.ccliveId = ccliveId;
    }

    public int getOperatorCompany() {
        return operatorCompany;
    }

    public void setOperatorCompany(int operatorCompany) {
        this.operatorCompany = operatorCompany;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRecordRoomId() {
        return recordRoomId;
    }

    public void setRecordRoomId(String recordRoomId) {
        this.recordRoomId = recordRoomId;
    }

    public String getVcloudVideoId() {
        return vcloudVideoId;
    }

    public void setVcloudVideoId(String vcloudVideoId) {
        this.vcloudVideoId = vcloudVideoId;
    }
}
