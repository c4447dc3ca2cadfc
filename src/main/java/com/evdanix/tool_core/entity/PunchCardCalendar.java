package com.evdanix.tool_core.entity;

/**
 * Response of activity/signInCalendar; no caller reads its fields.
 */
public class PunchCardCalendar {
    public static class ResInfoBean {
    }
}
