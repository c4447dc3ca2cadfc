/*
 * Carries one commodity's fields, including order and activity ids, prices, counters and a list of
 * teacher images, as mutable properties. It implements Serializable so a whole instance can be
 * written with Java serialization and read back.
 */
package com.evdanix.qwcore.entity;

import java.util.List;
import java.io.Serializable;

/**
 * A commodity (course) of the lists and of the detail hand-off.
 */
public class GoodsEntity implements Serializable {

    /**
     * With no serialVersionUID declared, Java computes one from the class's shape. Adding,
     * removing or retyping a field here therefore makes previously serialized instances fail to
     * read back.
     */
    private int id;
    /**
     * orderId and activityId are longs while id is an int, so only they hold values above
     * 2147483647.
     */
    private long orderId;
    private long activityId;
    private String cover;
    private String name;
    private String activityName;
    private int type;
    private int state;
    private int status;
    private int overdue;
    /**
     * Both prices are doubles, so decimal amounts are held as the nearest binary value.
     */
    private double price;
    private double activityPrice;
    private int studentNum;
    private int classHour;
    private long endDateTime;
    private int overplusCount;
    /**
     * surDays, progress and endHour are raw ints with no range enforced, so any value, negative
     * ones included, is stored as given.
     */
    private int surDays;
    private int progress;
    /**
     * The accessor pair keeps the underscore, so bean-style tools see a property named
     * goods_status.
     */
    private int goods_status;
    private int endHour;
    /**
     * Serializing an instance also serializes this list and each element. The list's class and
     * TeacherImageEntity must then be serializable, or writeObject throws
     * NotSerializableException.
     */
    private List<TeacherImageEntity> teacherImages;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOverdue() {
        return overdue;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }

    public int getClassHour() {
        return classHour;
    }

    public void setClassHour(int classHour) {
        this.classHour = classHour;
    }

    public long getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(long endDateTime) {
        this.endDateTime = endDateTime;
    }

    public int getOverplusCount() {
        return overplusCount;
    }

    public void setOverplusCount(int overplusCount) {
        this.overplusCount = overplusCount;
    }

    public int getSurDays() {
        return surDays;
    }

    public void setSurDays(int surDays) {
        this.surDays = surDays;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public void setGoods_status(int goods_status) {
        this.goods_status = goods_status;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public List<TeacherImageEntity> getTeacherImages() {
        return teacherImages;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show through
     * getTeacherImages.
     */
    public void setTeacherImages(List<TeacherImageEntity> teacherImages) {
        this.teacherImages = teacherImages;
    }
}
