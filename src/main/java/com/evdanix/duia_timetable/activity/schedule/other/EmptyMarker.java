/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.evdanix.duia_timetable.activity.schedule.other;

public class EmptyMarker {
}
