package com.evdanix.qwcore.event;

/**
 * description :跳转到学习情况
 */
public class JumpToMyCourseEvent {
}
