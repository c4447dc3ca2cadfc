/*
 * A mutable bean shared by reference. Download code holds the same instance as DownTaskCache,
 * changes status, start, end or filePath on it, and then passes it to DownTaskCache.updateEntity.
 * It does no validation, so any int is accepted as downType or status. The no-arg constructor
 * leaves numbers at 0 and strings null; the full constructor takes every field in declaration
 * order.
 */
package com.evdanix.textdown;

/**
 * A lesson download task: downType 10 Gensee VOD, 20 CC replay zip, 99 recorded lesson. status 100 waiting, 200 downloading, 300 paused, 400 done, 500 failed; 10..13 unzip stages.
 */
public class DownTaskEntity {

    /**
     * Identifies the task. DownTaskCache's task map is checked by this name, and for recorded
     * lessons the local .mp4 name is derived from it.
     */
    private String fileName;
    private int downType;
    private String skuId;
    private String skuName;
    private String classID;
    private String className;
    private String classImg;
    private int classArg1;
    private long courseId;
    private String videoId;
    private String roomId;
    /**
     * For downType 99 this holds the lecture id, or a full http URL, which RecordDownHelper turns
     * into the video address.
     */
    private String downUrl;
    private String chapterName;
    private int chapterOrder;
    private String courseName;
    private int courseOrder;
    /**
     * RecordDownHelper moves this from 100 to 200 and then to 300 or 400; stopAll leaves a 400
     * untouched.
     */
    private int status;
    private String video_videoLength;
    private String video_player_type;
    /**
     * Set by RecordDownHelper.addTask before caching; it stays null for tasks built without it.
     */
    private String filePath;
    /**
     * Bytes downloaded so far, updated on each progress callback; it equals end once the task
     * reaches 400.
     */
    private long start;
    /**
     * The total size reported by the worker; a value above 0 is passed to a new worker when the
     * task restarts.
     */
    private long end;

    public DownTaskEntity() {
    }

    /**
     * Arguments are assigned one to one, so callers must keep this long positional order; swapping
     * two neighbouring String arguments still compiles.
     */
    public DownTaskEntity(String fileName, int downType, String skuId, String skuName, String classID, String className, String classImg, int classArg1, long courseId, String videoId, String roomId, String downUrl, String chapterName, int chapterOrder, String courseName, int courseOrder, int status, String video_videoLength, String video_player_type, String filePath, long start, long end) {
        this.fileName = fileName;
        this.downType = downType;
        this.skuId = skuId;
        this.skuName = skuName;
        this.classID = classID;
        this.className = className;
        this.classImg = classImg;
        this.classArg1 = classArg1;
        this.courseId = courseId;
        this.videoId = videoId;
        this.roomId = roomId;
        this.downUrl = downUrl;
        this.chapterName = chapterName;
        this.chapterOrder = chapterOrder;
        this.courseName = courseName;
        this.courseOrder = courseOrder;
        this.status = status;
        this.video_videoLength = video_videoLength;
        this.video_player_type = video_player_type;
        this.filePath = filePath;
        this.start = start;
        this.end = end;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassImg() {
        return classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    public int getClassArg1() {
        return classArg1;
    }

    public void setClassArg1(int classArg1) {
        this.classArg1 = classArg1;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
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

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCourseOrder() {
        return courseOrder;
    }

    public void setCourseOrder(int courseOrder) {
        this.courseOrder = courseOrder;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only stores the value; RecordDownHelper persists the change through
     * DownTaskCache.updateEntity.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getVideo_videoLength() {
        return video_videoLength;
    }

    public void setVideo_videoLength(String video_videoLength) {
        this.video_videoLength = video_videoLength;
    }

    public String getVideo_player_type() {
        return video_player_type;
    }

    public void setVideo_player_type(String video_player_type) {
        this.video_player_type = video_player_type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    @Override
    public String toString() {
        // Prints only some of the fields: name, type, class, course, url, status, progress and
        // path.
        return "DownTaskEntity{fileName='" + fileName + "', downType=" + downType + ", classID='" + classID
                + "', courseId=" + courseId + ", downUrl='" + downUrl + "', status=" + status
                + ", start=" + start + ", end=" + end + ", filePath='" + filePath + "'}";
    }

}
