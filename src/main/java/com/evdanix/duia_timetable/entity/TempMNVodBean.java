package com.evdanix.duia_timetable.entity;

import java.io.Serializable;

/**
 * The room data of a small (interview) class lesson, handed to the host in the bundle key
 * "TEMP_mnbean"; its fields are those of the living SDK's LivingVodBean, action the or-ed flags.
 */
public class TempMNVodBean implements Serializable {
    public boolean isLogin;
    public int classID;
    public long courseId;
    public int id;
    public String startTime;
    public String endTime;
    public String liveId;
    public String play_pass;
    public String picUrl;
    public String username;
    public String realname;
    public int userID;
    public int studentId;
    public String userPassWord;
    public String title;
    public String skuName;
    public int skuID;
    public String className;
    public String chapterName;
    public String courseName;
    public int classScheduleId;
    public int classTypeId;
    public String classNo;
    public int action;

    public void setAction(int... actions) {
        for (int a : actions) {
            action |= a;
        }
    }
}
