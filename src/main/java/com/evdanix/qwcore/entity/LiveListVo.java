/*
 * A serializable record of one live session. It holds identifiers, a name, timing, status and
 * appointment counts, a nested teacher-image object and several string IDs. Every member is a
 * plain getter or setter, with no checks or conversions.
 */
package com.evdanix.qwcore.entity;

import java.io.Serializable;

public class LiveListVo implements Serializable {

    private int liveId;
    private String liveName;
    /**
     * A long time value kept apart from the string liveStartTime and the string videoLength.
     * Nothing in this class derives any one of them from the others.
     */
    private long liveTime;
    private String liveType;
    /**
     * Both status fields are raw ints. This class defines no meaning for their values and does not
     * check their range.
     */
    private int liveStatus;
    private int appointmentNum;
    private int appointmentStatus;
    /**
     * Serializing this object also serializes this nested value when it is not null.
     * TeacherImageEntity must therefore be Serializable, or writing fails with
     * NotSerializableException.
     */
    private TeacherImageEntity teacherImages;
    private String liveStartTime;
    private String videoLength;

    /**
     * The following five fields are opaque strings. This class never parses or validates them.
     */
    private String ccLiveId;
    private String ccPlaybackId;
    private String playPass;
    private String liveRoomId;
    private String videoId;

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public long getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(long liveTime) {
        this.liveTime = liveTime;
    }

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getAppointmentNum() {
        return appointmentNum;
    }

    public void setAppointmentNum(int appointmentNum) {
        this.appointmentNum = appointmentNum;
    }

    public int getAppointmentStatus() {
        return appointmentStatus;
    }

    public void setAppointmentStatus(int appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    public TeacherImageEntity getTeacherImages() {
        return teacherImages;
    }

    public void setTeacherImages(TeacherImageEntity teacherImages) {
        this.teacherImages = teacherImages;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getCcLiveId() {
        return ccLiveId;
    }

    public void setCcLiveId(String ccLiveId) {
        this.ccLiveId = ccLiveId;
    }

    public String getCcPlaybackId() {
        return ccPlaybackId;
    }

    public void setCcPlaybackId(String ccPlaybackId) {
        this.ccPlaybackId = ccPlaybackId;
    }

    public String getPlayPass() {
        return playPass;
    }

    public void setPlayPass(String playPass) {
        this.playPass = playPass;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
