package com.evdanix.qwcore.event;

/**
 * description：刷新学习情况
 */
public class RefreshMyCourseEvent {
}
