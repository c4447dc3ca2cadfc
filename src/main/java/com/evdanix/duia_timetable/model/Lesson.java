/*
 * Holds one lesson, built in one of two ways: the long positional constructor rebuilds a stored
 * row field by field, and the LessonBean constructor copies a server response. The two ways fill
 * different fields, so what an instance holds depends on how it was made. down_state, fileName and
 * filePath arrive only through the positional constructor or setters, and ccDownLoadId only
 * through the bean or its setter. Every field has a plain getter and setter with no checks, so
 * anyone holding the reference can change it.
 */
package com.evdanix.duia_timetable.model;

import com.evdanix.duia_timetable.entity.LessonBean;

/**
 * A lesson of a class schedule, stored in the LESSON table by LessonDao (columns in the order of
 * the full constructor). ccDownLoadId comes from the server only and has no column.
 */
public class Lesson {
    /**
     * id is a boxed Long and may be null, while the int and long fields can only default to zero;
     * code that unboxes it must check for null first.
     */
    private Long id;
    private int classId;
    private int chapterId;
    private String chapterName;
    private String courseName;
    /**
     * classDate is a long while startTime and endTime are strings; none of the three is parsed or
     * checked against the others here.
     */
    private long classDate;
    private String startTime;
    private String endTime;
    private String liveRoomId;
    private String videoId;
    private String pptUrl;
    private int state;
    private String classroomType;
    private String classType;
    private String authorityUserId;
    private String operatorCompany;
    private int type;
    private String ccRoomId;
    private int chapterOrder;
    private int buy;
    private int courseOrder;
    private int vacate;
    /**
     * These three fields have no counterpart in the LessonBean constructor; only the positional
     * constructor and their setters write them.
     */
    private int down_state;
    private String fileName;
    private String filePath;
    private String playPass;
    private String useWork;
    private String saveWork;
    private String homeworkTime;
    private String lectureId;
    /**
     * video_videoLength and videoLength are separate strings, each copied from its own bean
     * getter; neither is derived from the other.
     */
    private String video_videoLength;
    private String video_player_type;
    private int playType;
    private String ccLiveId;
    private String ccPlaybackId;
    private String videoLength;
    private String courseType;
    private String ccDownLoadId;

    /**
     * Leaves every reference null and every number zero, for callers that fill the object through
     * setters.
     */
    public Lesson() {
    }

    /**
     * Assigns each parameter to the field of the same name, in field order, with no defaults or
     * conversion; ccDownLoadId has no parameter and stays null. Many neighbouring parameters share
     * the type String or int, so swapping two arguments compiles without error and quietly stores
     * values in the wrong fields.
     */
    public Lesson(Long id, int classId, int chapterId, String chapterName, String courseName, long classDate, String startTime, String endTime, String liveRoomId, String videoId, String pptUrl, int state, String classroomType, String classType, String authorityUserId, String operatorCompany, int type, String ccRoomId, int chapterOrder, int buy, int courseOrder, int vacate, int down_state, String fileName, String filePath, String playPass, String useWork, String saveWork, String homeworkTime, String lectureId, String video_videoLength, String video_player_type, int playType, String ccLiveId, String ccPlaybackId, String videoLength, String courseType) {
        this.id = id;
        this.classId = classId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.courseName = courseName;
        this.classDate = classDate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.liveRoomId = liveRoomId;
        this.videoId = videoId;
        this.pptUrl = pptUrl;
        this.state = state;
        this.classroomType = classroomType;
        this.classType = classType;
        this.authorityUserId = authorityUserId;
        this.operatorCompany = operatorCompany;
        this.type = type;
        this.ccRoomId = ccRoomId;
        this.chapterOrder = chapterOrder;
        this.buy = buy;
        this.courseOrder = courseOrder;
        this.vacate = vacate;
        this.down_state = down_state;
        this.fileName = fileName;
        this.filePath = filePath;
        this.playPass = playPass;
        this.useWork = useWork;
        this.saveWork = saveWork;
        this.homeworkTime = homeworkTime;
        this.lectureId = lectureId;
        this.video_videoLength = video_videoLength;
        this.video_player_type = video_player_type;
        this.playType = playType;
        this.ccLiveId = ccLiveId;
        this.ccPlaybackId = ccPlaybackId;
        this.videoLength = videoLength;
        this.courseType = courseType;
    }

    /**
     * Copies the bean getter by getter and takes each value as returned, so a null string stays
     * null and nothing is trimmed or parsed. down_state, fileName and filePath are not copied and
     * stay 0, null and null. A null bean throws NullPointerException at the first getter.
     */
    public Lesson(LessonBean bean) {
        // id comes from the bean as well, so the new lesson carries the bean's id rather than a
        // null one.
        this.id = bean.getId();
        this.classId = bean.getClassId();
        this.chapterId = bean.getChapterId();
        this.chapterName = bean.getChapterName();
        this.courseName = bean.getCourseName();
        this.classDate = bean.getClassDate();
        this.startTime = bean.getStartTime();
        this.endTime = bean.getEndTime();
        this.liveRoomId = bean.getLiveRoomId();
        this.videoId = bean.getVideoId();
        this.pptUrl = bean.getPptUrl();
        this.state = bean.getState();
        this.classroomType = bean.getClassroomType();
        this.classType = bean.getClassType();
        this.authorityUserId = bean.getAuthorityUserId();
        this.operatorCompany = bean.getOperatorCompany();
        this.type = bean.getType();
        this.ccRoomId = bean.getCcRoomId();
        this.chapterOrder = bean.getChapterOrder();
        this.buy = bean.getBuy();
        this.courseOrder = bean.getCourseOrder();
        this.vacate = bean.getVacate();
        // The copy goes straight from vacate to playPass and skips the three fields that sit
        // between them in the positional order.
        this.playPass = bean.getPlayPass();
        this.useWork = bean.getUseWork();
        this.saveWork = bean.getSaveWork();
        this.homeworkTime = bean.getHomeworkTime();
        this.lectureId = bean.getLectureId();
        this.video_videoLength = bean.getVideo_videoLength();
        this.video_player_type = bean.getVideo_player_type();
        this.playType = bean.getPlayType();
        this.ccLiveId = bean.getCcLiveId();
        this.ccPlaybackId = bean.getCcPlaybackId();
        this.videoLength = bean.getVideoLength();
        this.courseType = bean.getCourseType();
        // ccDownLoadId is copied last; this constructor can set it and the positional one cannot.
        this.ccDownLoadId = bean.getCcDownLoadId();
    }

    /**
     * May return null; see the note on the field.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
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

    public long getClassDate() {
        return classDate;
    }

    public void setClassDate(long classDate) {
        this.classDate = classDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getClassroomType() {
        return classroomType;
    }

    public void setClassroomType(String classroomType) {
        this.classroomType = classroomType;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getAuthorityUserId() {
        return authorityUserId;
    }

    public void setAuthorityUserId(String authorityUserId) {
        this.authorityUserId = authorityUserId;
    }

    public String getOperatorCompany() {
        return operatorCompany;
    }

    public void setOperatorCompany(String operatorCompany) {
        this.operatorCompany = operatorCompany;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCcRoomId() {
        return ccRoomId;
    }

    public void setCcRoomId(String ccRoomId) {
        this.ccRoomId = ccRoomId;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public int getBuy() {
        return buy;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }

    public int getCourseOrder() {
        return courseOrder;
    }

    public void setCourseOrder(int courseOrder) {
        this.courseOrder = courseOrder;
    }

    public int getVacate() {
        return vacate;
    }

    public void setVacate(int vacate) {
        this.vacate = vacate;
    }

    /**
     * The underscore is kept in the accessor names, so a mapper that matches on bean properties
     * sees the name down_state.
     */
    public int getDown_state() {
        return down_state;
    }

    public void setDown_state(int down_state) {
        this.down_state = down_state;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPlayPass() {
        return playPass;
    }

    public void setPlayPass(String playPass) {
        this.playPass = playPass;
    }

    public String getUseWork() {
        return useWork;
    }

    public void setUseWork(String useWork) {
        this.useWork = useWork;
    }

    public String getSaveWork() {
        return saveWork;
    }

    public void setSaveWork(String saveWork) {
        this.saveWork = saveWork;
    }

    public String getHomeworkTime() {
        return homeworkTime;
    }

    public void setHomeworkTime(String homeworkTime) {
        this.homeworkTime = homeworkTime;
    }

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    /**
     * Same underscore naming as down_state, so the bean property is video_videoLength.
     */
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

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getCcLiveId() {
        return ccLiveId;
    }

    public void setCcLiveId(String ccLiveId) {
        this.ccLiveId = ccLiveId;
    }

    public String getCcPlaybackId() {
        return ccPlaybackId;
    }

    public void setCcPlaybackId(String ccPlaybackId) {
        this.ccPlaybackId = ccPlaybackId;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    /**
     * Returns null for any instance rebuilt through the positional constructor, unless
     * setCcDownLoadId was called afterwards.
     */
    public String getCcDownLoadId() {
        return ccDownLoadId;
    }

    public void setCcDownLoadId(String ccDownLoadId) {
        this.ccDownLoadId = ccDownLoadId;
    }
}
