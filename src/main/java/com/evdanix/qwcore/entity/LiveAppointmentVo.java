package com.evdanix.qwcore.entity;

/**
 * Result of a live appointment.
 */
public class LiveAppointmentVo {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
