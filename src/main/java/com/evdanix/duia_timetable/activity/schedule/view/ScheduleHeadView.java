/*
 * Contract for building a schedule header from a view and handing it back.
 */
package com.evdanix.duia_timetable.activity.schedule.view;

import android.view.View;

public interface ScheduleHeadView {
    void initHeadView(View view);

    View getHeadView();
}
