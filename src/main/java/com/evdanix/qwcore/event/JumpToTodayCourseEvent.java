package com.evdanix.qwcore.event;

/**
 * description：跳转到今日课程
 */
public class JumpToTodayCourseEvent {
}
