/*
 * Holds a single like count, which starts at 0.
 */
package com.evdanix.qwcore.entity;

public class DingEntity {
    /**
     * 点赞数
     */
    private int dingCount=0;

    public int getDingCount() {
        return dingCount;
    }

    public void setDingCount(int dingCount) {
        this.dingCount = dingCount;
    }
}
