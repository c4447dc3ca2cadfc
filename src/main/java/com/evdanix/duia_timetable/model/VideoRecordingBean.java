/*
 * A mutable holder of one lesson's watch state for a student. The positional constructor sets
 * every field at once; the no-arg constructor plus setters builds it step by step. Besides the
 * playback numbers it carries display text (title, class number, chapter and course names) and a
 * needUpload flag, and it enforces no relation between progress, maxProgress and videoLength.
 */
package com.evdanix.duia_timetable.model;

/**
 * A watch record of one lesson, stored in VIDEO_RECORDING_BEAN by VideoRecordingBeanDao (key
 * classScheduleCourseId) and sent by classes/downLoadClassRecord.
 */
public class VideoRecordingBean {
    /**
     * A boxed Long that may be null, unlike the primitive fields, which default to zero.
     */
    private Long id;
    private int studentId;
    private int classId;
    /**
     * A boxed Long, unlike the int classId, so it can be null; code that unboxes it for a
     * comparison or a key must handle that.
     */
    private Long classScheduleCourseId;
    /**
     * progress and maxProgress are set independently; nothing here keeps progress at or below
     * maxProgress or either one within videoLength.
     */
    private int progress;
    private int videoLength;
    private int maxProgress;
    /**
     * Stored as given; nothing here fixes its unit.
     */
    private long updateTime;
    private String title;
    private String classNo;
    private String chapterName;
    private String courseName;
    /**
     * A primitive boolean that defaults to false, so a record made with the no-arg constructor is
     * not flagged until setNeedUpload(true) is called.
     */
    private boolean needUpload;
    private int type;

    /**
     * Leaves references null and numbers zero, for filling through setters.
     */
    public VideoRecordingBean() {
    }

    /**
     * Assigns each parameter to the field of the same name, in field order. progress, videoLength
     * and maxProgress are neighbouring ints, so swapping two of them compiles without error.
     */
    public VideoRecordingBean(Long id, int studentId, int classId, Long classScheduleCourseId, int progress, int videoLength, int maxProgress, long updateTime, String title, String classNo, String chapterName, String courseName, boolean needUpload, int type) {
        this.id = id;
        this.studentId = studentId;
        this.classId = classId;
        this.classScheduleCourseId = classScheduleCourseId;
        this.progress = progress;
        this.videoLength = videoLength;
        this.maxProgress = maxProgress;
        this.updateTime = updateTime;
        this.title = title;
        this.classNo = classNo;
        this.chapterName = chapterName;
        this.courseName = courseName;
        this.needUpload = needUpload;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public Long getClassScheduleCourseId() {
        return classScheduleCourseId;
    }

    public void setClassScheduleCourseId(Long classScheduleCourseId) {
        this.classScheduleCourseId = classScheduleCourseId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * Named getNeedUpload rather than isNeedUpload; the JavaBeans rules accept either prefix for a
     * boolean property.
     */
    public boolean getNeedUpload() {
        return needUpload;
    }

    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
