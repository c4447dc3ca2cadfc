package com.evdanix.video.utils;

import android.content.Context;

/**
 * Hands the video module's pending watch records of a user to the upload. Records are kept by the
 * video player; with none pending for the user the upload ends at once.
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
