/*
 * Holds one download task both as a database row and as a live queue item. The ten columns handled
 * by TextDownTaskInfoDao are stored, and the DAO fills them through the ten-argument constructor
 * or the setters. The listener and the check flag exist only on the object. Tasks compare by
 * database id, so a row read again matches the queued object for the same task.
 */
package com.evdanix.textdown.download.courseware;

import com.evdanix.textdown.listener.HttpDownOnNextListener;

/**
 * A courseware/textbook HTTP download task. stateInte 0 waiting, 1 downloading, 2 paused, 3 stopped, 4 error, 5 done. The listener and the check mark live only in memory.
 */
public class TextDownTaskInfo {

    /**
     * Null until the task is first inserted, when the DAO's updateKeyAfterInsert sets the new row
     * id.
     */
    private Long id;
    private String downUrl;
    private int downType;
    private int stateInte;
    /**
     * readLength and countLength are rewritten on every chunk by ProgressDownSubscriber.update.
     * countLength then holds the whole file's size, even when the current response carries only
     * the remainder.
     */
    private long readLength;
    private long countLength;
    private String filepath;
    private String courseName;
    private int classId;
    private long courseId;
    /**
     * Not a table column, so a task read back from the database has no listener until one is set
     * again.
     */
    private HttpDownOnNextListener listener;
    private boolean onCheck;

    public TextDownTaskInfo() {
    }

    /**
     * The DAO's readEntity calls this with arguments in column order, so the parameter order must
     * not change.
     */
    public TextDownTaskInfo(Long id, String downUrl, int downType, int stateInte, long readLength, long countLength, String filepath, String courseName, int classId, long courseId) {
        this.id = id;
        this.downUrl = downUrl;
        this.downType = downType;
        this.stateInte = stateInte;
        this.readLength = readLength;
        this.countLength = countLength;
        this.filepath = filepath;
        this.courseName = courseName;
        this.classId = classId;
        this.courseId = courseId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getStateInte() {
        return stateInte;
    }

    public void setStateInte(int stateInte) {
        this.stateInte = stateInte;
    }

    public long getReadLength() {
        return readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public long getCountLength() {
        return countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public HttpDownOnNextListener getListener() {
        return listener;
    }

    public void setListener(HttpDownOnNextListener listener) {
        this.listener = listener;
    }

    public boolean isOnCheck() {
        return onCheck;
    }

    public void setOnCheck(boolean onCheck) {
        this.onCheck = onCheck;
    }

    /**
     * Rows read again from the database are other objects than the queued ones; they are the
     * same task when their ids match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A task without an id equals only itself, so two unsaved tasks are never equal even with
        // the same URL and path.
        if (!(o instanceof TextDownTaskInfo) || id == null) {
            return false;
        }
        return id.equals(((TextDownTaskInfo) o).id);
    }

    @Override
    public int hashCode() {
        // Falling back to the identity hash when id is null keeps hashCode consistent with equals,
        // which then holds only for the same instance.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

}
