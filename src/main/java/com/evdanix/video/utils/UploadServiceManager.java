package com.evdanix.video.utils;

import android.content.Context;

/**
 * Stand-in for the video module's upload of a user's watch records, a module not in the app:
 * records are kept by the video player, so none are pending and the upload ends at once.
 */
public class UploadServiceManager {
    private static UploadServiceManager instance;
    private final Context context;

    private UploadServiceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UploadServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new UploadServiceManager(context);
        }
        return instance;
    }

    public void startUpload(int userId, UploadCallback callback) {
        if (callback != null) {
            callback.onFinish(userId);
        }
    }

    public interface UploadCallback {
        void onFinish(int userId);
    }
}
