package com.evdanix.video.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.download.NewDownloadActivity;

/**
 * The user the video module caches for (kept in its preferences), and the way into its cache
 * screen.
 */
public class VideoCacheManager {
    private static final String FILE_NAME = "video_user";
    private static final VideoCacheManager INSTANCE = new VideoCacheManager();

    private VideoCacheManager() {
    }

    public static VideoCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param userId -1 when nobody is logged in
     * @param done   run after the user was stored, may be null
     */
    public void updateUser(Context context, int userId, boolean vip, boolean login, Runnable done) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putInt("userId", userId)
                .putBoolean("vip", vip)
                .putBoolean("login", login)
                .apply();
        if (done != null) {
            done.run();
        }
    }

    public void clearUser(Context context) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public void openCache(Activity activity, UserVideoInfo info) {
        updateUser(activity, info.getUserId(), activity.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getBoolean("vip", false), info.getUserId() != -1, null);
        activity.startActivity(new Intent(activity, NewDownloadActivity.class));
    }
}
