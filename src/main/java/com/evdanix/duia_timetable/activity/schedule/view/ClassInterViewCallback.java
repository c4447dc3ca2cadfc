/*
 * Callback through which a screen receives interview data and shows a matching button.
 */
package com.evdanix.duia_timetable.activity.schedule.view;

import com.evdanix.duia_timetable.entity.ClassInterViewBean;

public interface ClassInterViewCallback {

    void setClassInterViewBt(ClassInterViewBean bean);
}
