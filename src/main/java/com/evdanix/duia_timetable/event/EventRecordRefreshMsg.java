package com.evdanix.duia_timetable.event;

/**
 * Posted after a watch record is saved, so the schedule reloads records and progress.
 */
public class EventRecordRefreshMsg {
}
