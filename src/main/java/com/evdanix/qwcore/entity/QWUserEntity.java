/*
 * User data as returned by the backend: an ID, a name, a head photo path, coupon counts, a coupon
 * amount, assorted counts and a VIP flag. The values are filled either through the ten-argument
 * constructor or through the no-arg constructor and the setters. getHeadPhotoUri is the only
 * member that derives a value. It chooses between a bundled default image and a URI built from the
 * stored photo path.
 */
package com.evdanix.qwcore.entity;

import android.net.Uri;
import android.text.TextUtils;

import com.evdanix.image.util.ImageUriUtils;
import com.evdanix.qwcore.AppResources;
import com.evdanix.qwcore.launch.ImageUrlUtils;

/**
 * 功能：后台返回的用户数据实体
 *
 */
public class QWUserEntity {
    //后台返回的参数
    //用户ID
    private Long id;
    //用户昵称
    private String name;
    /**
     * Holds the raw photo string from the backend. Use getHeadPhotoUri to get a displayable URI.
     */
    private String headPhoto;
    //A券  券类型（1：抵用券；2：贵族券；3：学习券）抵用券
    private int aCoupon;
    //B券 券类型（1：抵用券；2：贵族券；3：学习券）贵族券
    private int bCoupon;
    //优惠券面额
    private double couponPrice;
    private int tadpoleCount;
    //已打卡的天数
    private int signDayCount;
    //已学习的课程数量
    private int courseCount;
    //vip标记（0表示非vip，1表示vip）
    private int isVip;

    /**
     * Assigns all ten fields in the listed order. Because several int arguments sit next to each
     * other, swapping two of them compiles without any error.
     */
    public QWUserEntity(Long id, String name, String headPhoto, int aCoupon, int bCoupon, double couponPrice, int tadpoleCount, int signDayCount, int courseCount, int isVip) {
        this.id = id;
        this.name = name;
        this.headPhoto = headPhoto;
        this.aCoupon = aCoupon;
        this.bCoupon = bCoupon;
        this.couponPrice = couponPrice;
        this.tadpoleCount = tadpoleCount;
        this.signDayCount = signDayCount;
        this.courseCount = courseCount;
        this.isVip = isVip;
    }

    /**
     * Leaves every field at its default: null for id, name and headPhoto, and 0 for the numbers.
     */
    public QWUserEntity() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getACoupon() {
        return aCoupon;
    }

    public void setACoupon(int aCoupon) {
        this.aCoupon = aCoupon;
    }

    public int getBCoupon() {
        return bCoupon;
    }

    public void setBCoupon(int bCoupon) {
        this.bCoupon = bCoupon;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public int getTadpoleCount() {
        return tadpoleCount;
    }

    public void setTadpoleCount(int tadpoleCount) {
        this.tadpoleCount = tadpoleCount;
    }

    public int getSignDayCount() {
        return signDayCount;
    }

    public void setSignDayCount(int signDayCount) {
        this.signDayCount = signDayCount;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    //设置默认图片
    public Uri getHeadPhotoUri() {
        // For example, a null or empty path returns the resource URI of me_header_default. A
        // non-empty path is passed through ImageUrlUtils.getImageUrl and then turned into a URI.
        if(TextUtils.isEmpty(getHeadPhoto())){
            return ImageUriUtils.getResUri(AppResources.DrawableRes2.me_header_default);
        }else {
            return ImageUriUtils.getUri(ImageUrlUtils.getImageUrl(getHeadPhoto()));
        }
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }


}
