/*
 * Carries one row of the TEXT_DOWN_BEAN table between callers and TextDownBeanDao, with one field
 * per column in the same order as the declarations below. Loads build a bean through the full
 * constructor, whose argument order the DAO's readEntity follows, or refresh an existing bean
 * through the setters. Writes read the bean back through the getters in bindValues. The int and
 * long fields map to NOT NULL columns, while the String fields and id may be null and are stored
 * as SQL NULL.
 */
package com.evdanix.textdown;

/**
 * A courseware (downType 0) or textbook (downType 1) file of a class. downState 0 = not finished, 1 = finished; maxReadPageNum -1 = never opened.
 */
public class TextDownBean {

    /**
     * Boxed so it can be null. A null id means the bean has no row yet, so the DAO's hasKey
     * returns false. After an insert, the DAO writes the new SQLite row id back through setId.
     */
    private Long id;
    /**
     * Unlike the other numeric fields apart from id, this is a long. It is read with getLong and
     * bound with bindLong, so values beyond int range survive a round trip.
     */
    private long courseId;
    private int classId;
    private int classtype;
    private String classname;
    private String classImg;
    private String title;
    private String courseName;
    private String chapterName;
    private int chapterOrder;
    private String chapterNameSource;
    private int chapterId;
    private String downUrl;
    private String filepath;
    private int downType;
    private int downState;
    private int onCheck;
    private int packId;
    private String coverUrl;
    /**
     * Held as a plain int, so the -1 marker is stored and read back unchanged in the NOT NULL
     * MAX_READ_PAGE_NUM column.
     */
    private int maxReadPageNum;
    private int lastReadPageNum;
    private int totalPageNum;

    /**
     * Leaves id null and every number at 0. A bean made here therefore has downState 0 and
     * maxReadPageNum 0 until the setters change them.
     */
    public TextDownBean() {
    }

    /**
     * The argument order must stay aligned with the column order of TEXT_DOWN_BEAN, because
     * TextDownBeanDao.readEntity passes cursor columns 0 to 21 by position. Swapping two int or
     * two String parameters would still compile but would load values into the wrong fields.
     */
    public TextDownBean(Long id, long courseId, int classId, int classtype, String classname, String classImg, String title, String courseName, String chapterName, int chapterOrder, String chapterNameSource, int chapterId, String downUrl, String filepath, int downType, int downState, int onCheck, int packId, String coverUrl, int maxReadPageNum, int lastReadPageNum, int totalPageNum) {
        this.id = id;
        this.courseId = courseId;
        this.classId = classId;
        this.classtype = classtype;
        this.classname = classname;
        this.classImg = classImg;
        this.title = title;
        this.courseName = courseName;
        this.chapterName = chapterName;
        this.chapterOrder = chapterOrder;
        this.chapterNameSource = chapterNameSource;
        this.chapterId = chapterId;
        this.downUrl = downUrl;
        this.filepath = filepath;
        this.downType = downType;
        this.downState = downState;
        this.onCheck = onCheck;
        this.packId = packId;
        this.coverUrl = coverUrl;
        this.maxReadPageNum = maxReadPageNum;
        this.lastReadPageNum = lastReadPageNum;
        this.totalPageNum = totalPageNum;
    }

    public Long getId() {
        return id;
    }

    /**
     * Setting null makes the DAO treat the bean as unsaved, so AbstractDao.save inserts it. A
     * non-null value makes save update the row with that _id instead.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getClasstype() {
        return classtype;
    }

    public void setClasstype(int classtype) {
        this.classtype = classtype;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClassImg() {
        return classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public String getChapterNameSource() {
        return chapterNameSource;
    }

    public void setChapterNameSource(String chapterNameSource) {
        this.chapterNameSource = chapterNameSource;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public int getOnCheck() {
        return onCheck;
    }

    public void setOnCheck(int onCheck) {
        this.onCheck = onCheck;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getMaxReadPageNum() {
        return maxReadPageNum;
    }

    public void setMaxReadPageNum(int maxReadPageNum) {
        this.maxReadPageNum = maxReadPageNum;
    }

    public int getLastReadPageNum() {
        return lastReadPageNum;
    }

    public void setLastReadPageNum(int lastReadPageNum) {
        this.lastReadPageNum = lastReadPageNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public void setTotalPageNum(int totalPageNum) {
        this.totalPageNum = totalPageNum;
    }

}
