/*
 * Holds one int count with a plain getter and setter.
 */
package com.evdanix.qwcore.entity;

public class DingCountVo {

    private int dingCount;

    public int getDingCount() {
        return dingCount;
    }

    public void setDingCount(int dingCount) {
        this.dingCount = dingCount;
    }
}
