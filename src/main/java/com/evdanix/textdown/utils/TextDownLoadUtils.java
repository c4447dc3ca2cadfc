/*
 * Single entry point for course-material downloads: it stores task records through DbDownUtil and
 * forwards start, pause, finish, error and delete actions to RxDownManager. getInstance builds one
 * instance lazily. Its constructor fills the static dbUtil and downmanager fields that the static
 * methods read, so getInstance must run before those methods are used. Task actions skip null
 * input, and queries return what DbDownUtil returns.
 */
package com.evdanix.textdown.utils;

import android.content.Context;

import com.evdanix.textdown.RxRetrofitApp;
import com.evdanix.textdown.download.courseware.RxDownManager;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.util.List;

public class TextDownLoadUtils {
    public static final String RETROFITDOWN = "";
    public static DbDownUtil dbUtil;
    public static RxDownManager downmanager;
    private static TextDownLoadUtils instanse;

    public TextDownLoadUtils() {
        // Constructing the instance assigns static fields, so these two references are shared by
        // every caller and by the static methods.
        dbUtil = DbDownUtil.getInstance();
        downmanager = RxDownManager.getInstance();
    }

    public static TextDownLoadUtils getInstance() {
        if (instanse == null) {
            synchronized (DbDownUtil.class) {
                // The second check inside the lock stops two threads that both passed the outer
                // check from each creating an instance.
                if (instanse == null)
                    instanse = new TextDownLoadUtils();
            }

        }
        return instanse;
    }

    public static void addDownTaskInfo(TextDownTaskInfo mDownTaskInfo) {
        if (mDownTaskInfo != null) {
            // Saved first, so the record is already in the database when the manager receives the
            // task.
            dbUtil.save(mDownTaskInfo);
            downmanager.setDownLoadInfo(mDownTaskInfo);
        }
    }

    public static List<TextDownTaskInfo> queryAllDowninginfo() {
        // Returns null instead of throwing when getInstance has not yet run; queryAllDownedinfo
        // below has no such guard.
        if (dbUtil != null) {
            return dbUtil.queryDowningAll();
        }
        return null;
    }

    public static List<TextDownTaskInfo> queryAllDownedinfo() {
        return dbUtil.queryDownedAll();
    }

    public static void update(TextDownTaskInfo mTextDownTaskInfo) {
        dbUtil.update(mTextDownTaskInfo);
    }

    public static void updateDowninginfos() {
        downmanager.updateDowningInfowithbefore();
    }

    public void OnTaskFinish(TextDownTaskInfo mDownTaskInfo) {
        if (mDownTaskInfo != null) {
            downmanager.onTaskFinish(mDownTaskInfo);
        }
    }

    public void clickPuase(TextDownTaskInfo mTextDownTaskInfo) {
        if (mTextDownTaskInfo != null) {
            downmanager.pause(mTextDownTaskInfo);
        }
    }

    public void clickAction(TextDownTaskInfo mTextDownTaskInfo) {
        if (mTextDownTaskInfo != null) {
            // State 2 starts the task; every other state value pauses it, e.g. state 1 goes to
            // clickPuase.
            if (mTextDownTaskInfo.getStateInte() == 2) {
                clickStart(mTextDownTaskInfo);
            } else {
                clickPuase(mTextDownTaskInfo);
            }
        }
    }

    /**
     * 开始一个任务
     *
     * @param mDownTaskInfos 任务列表
     */
    public void activityStart(List<TextDownTaskInfo> mDownTaskInfos) {
        // Only the first task with state 1 is started; the break leaves later state-1 tasks as
        // they are, and an empty list starts nothing.
        for (TextDownTaskInfo mDownTaskInfo : mDownTaskInfos) {
            if (mDownTaskInfo.getStateInte() == 1) {
                clickStart(mDownTaskInfo);
                break;
            }
        }
    }

    public void clickStart(TextDownTaskInfo mTextDownTaskInfo) {
        if (mTextDownTaskInfo != null) {
            downmanager.onClickStart(mTextDownTaskInfo);
        }

    }

    public void clickDelete(List<TextDownTaskInfo> mDelList) {
        // A null or empty list is not forwarded, so the manager always gets at least one task.
        if (mDelList != null && mDelList.size() > 0) {
            downmanager.onClickDelete(mDelList);
        }

    }

    /**
     * 是否存在正在下载或者等待状态的任务
     */
    public boolean checkIsHaveDowningInfo(int classId) {
        List<TextDownTaskInfo> downingInfo = dbUtil.checkIshavaDowningInfoTypeDowning(classId);
        List<TextDownTaskInfo> downingInfo2 = dbUtil.checkIshavaDowningInfoTypeWaiting(classId);

        // True when either the downing query or the waiting query for the class returns a
        // non-empty list; null results count as empty.
        if ((downingInfo != null && downingInfo.size() > 0) || (downingInfo2 != null && downingInfo2.size() > 0)) {
            return true;
        }

        return false;
    }

    public void clickStartAll() {
        downmanager.clickStartALL();
    }

    public void clickPauseAll() {
        downmanager.clickPauseALL();
    }


    public void getAllDownedCourseClasses() {
        dbUtil.queryDownedAll();
    }


    public List<TextDownTaskInfo> queryDowningbyCourseId(Long userId, int skuId) {
        return dbUtil.queryDowningbyCourseId(userId, skuId);
    }


    public void setLet234Gdown(boolean b) {
        // commit writes the preference synchronously on the calling thread, and its success result
        // is discarded.
        RxRetrofitApp.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit().putBoolean("", b).commit();

    }


    public List<TextDownTaskInfo> queryDowningbyClassIdAndDowntype(int sku, int classId) {
        return dbUtil.queryDowningbyClassIdAndDowntype(classId);
    }

    public List<TextDownTaskInfo> queryDownEdbyClassIdAndDowntype(int sku, int courseId) {
        return dbUtil.queryDownEdbyClassIdAndDowntype(sku, courseId);
    }


    public TextDownTaskInfo queryDowningByFilepath(String filepath) {
        return dbUtil.queryDowningByFilepath(filepath);
    }


    public void onError(TextDownTaskInfo mTextDownTaskInfo) {
        downmanager.onError(mTextDownTaskInfo);

    }
}
