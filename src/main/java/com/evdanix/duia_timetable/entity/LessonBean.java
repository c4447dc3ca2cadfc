/*
 * Plain data holder with one private field per server value and a getter for each. Only classId
 * also has a setter, so it is the one value that can be changed after the object is built. Order,
 * state and type values are ints, the many ids and times kept as text are Strings, and classDate
 * is a long.
 */
package com.evdanix.duia_timetable.entity;

/**
 * A lesson as the server sends it (classes/getMyLessonList, classes/getSitInOnLessonList); turned
 * into the stored Lesson by its constructor.
 */
public class LessonBean {
    /**
     * A Long rather than a long, so getId returns null when no id was given, while the int fields
     * read 0 in that case.
     */
    private Long id;
    /**
     * The only field with a setter; setClassId overwrites it with no check.
     */
    private int classId;
    private int chapterId;
    private String chapterName;
    private String courseName;
    /**
     * classDate is a number while startTime and endTime are text; nothing here links them, so the
     * day and the times are read separately.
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
    private String playPass;
    private String useWork;
    private String saveWork;
    private String homeworkTime;
    private String lectureId;
    /**
     * The underscored names stand as they are: the getters are getVideo_videoLength and
     * getVideo_player_type, the same names CacheItem reads from DownTaskEntity.
     */
    private String video_videoLength;
    private String video_player_type;
    private int playType;
    private String ccLiveId;
    private String ccPlaybackId;
    /**
     * Separate from video_videoLength; the two getters return different fields.
     */
    private String videoLength;
    private String courseType;
    private String ccDownLoadId;

    /**
     * Null when the source had no id, and unboxing that null into a long throws.
     */
    public Long getId() {
        return id;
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

    public String getChapterName() {
        return chapterName;
    }

    public String getCourseName() {
        return courseName;
    }

    public long getClassDate() {
        return classDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    public int getState() {
        return state;
    }

    public String getClassroomType() {
        return classroomType;
    }

    public String getClassType() {
        return classType;
    }

    public String getAuthorityUserId() {
        return authorityUserId;
    }

    public String getOperatorCompany() {
        return operatorCompany;
    }

    public int getType() {
        return type;
    }

    public String getCcRoomId() {
        return ccRoomId;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public int getBuy() {
        return buy;
    }

    public int getCourseOrder() {
        return courseOrder;
    }

    public int getVacate() {
        return vacate;
    }

    public String getPlayPass() {
        return playPass;
    }

    public String getUseWork() {
        return useWork;
    }

    public String getSaveWork() {
        return saveWork;
    }

    public String getHomeworkTime() {
        return homeworkTime;
    }

    public String getLectureId() {
        return lectureId;
    }

    public String getVideo_videoLength() {
        return video_videoLength;
    }

    public String getVideo_player_type() {
        return video_player_type;
    }

    public int getPlayType() {
        return playType;
    }

    public String getCcLiveId() {
        return ccLiveId;
    }

    public String getCcPlaybackId() {
        return ccPlaybackId;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getCcDownLoadId() {
        return ccDownLoadId;
    }
}
