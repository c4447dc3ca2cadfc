package com.evdanix.living_sdk.living.ui.helper;

import java.io.Serializable;

/**
 * What the live and replay screens need: the lesson (ids, times, room and record ids, local
 * file), the user and the class, the last watch position, and action flags (bits set with
 * setAction, read with containAction).
 */
public class LivingVodBean implements Serializable {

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
    public int userID = -1;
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
    public String vodPlayUrl;
    public String vodccLiveId;
    public String vodccRecordId;
    public String vodPostChatID;
    public String filePath;
    public int lastProgress;
    public int lastMaxProgress;
    public int lastVideoLength;
    private int action;

    public void setAction(int... actions) {
        for (int a : actions) {
            action |= a;
        }
    }

    public boolean containAction(int a) {
        return (action & a) == a;
    }

    public int getAction() {
        return action;
    }
}
