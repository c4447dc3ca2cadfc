package com.evdanix.living_sdk.core.waplogin;

/**
 * Data part of a wap-login-free address (sent as JSON): which page (urlType) for which class.
 */
public class WapLoginFree {

    private String urlType;
    private int appType;
    private String classId;
    private String scheduleId;
    private String courseId;

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
