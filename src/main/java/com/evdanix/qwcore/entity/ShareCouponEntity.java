/*
 * Holds a coupon's long id, a study-day count and a double price as plain properties.
 */
package com.evdanix.qwcore.entity;

/**
 * The coupon of a share card (coupon/sharePhoto).
 */
public class ShareCouponEntity {

    private long couponId;
    private int studyDays;
    /**
     * A double, so an amount such as 0.1 is stored as the nearest binary value, not exactly.
     */
    private double couponPrice;

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public int getStudyDays() {
        return studyDays;
    }

    public void setStudyDays(int studyDays) {
        this.studyDays = studyDays;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }
}
