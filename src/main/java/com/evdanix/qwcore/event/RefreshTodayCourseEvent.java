package com.evdanix.qwcore.event;

/**
 * description：刷新今日课程
 */
public class RefreshTodayCourseEvent {
}
