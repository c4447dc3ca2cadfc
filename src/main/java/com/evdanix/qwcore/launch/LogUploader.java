/*
 * Hands app logs to LogUploadManager with the single log name videodata, an empty StringBuffer and
 * the file pattern .*native.*. It searches two folders under the app's directory in external
 * storage.
 */
package com.evdanix.qwcore.launch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.evdanix.logupload.LogUploadManager;
import com.evdanix.qwcore.helper.UserSession;

import java.util.ArrayList;

public class LogUploader {
    @SuppressLint("MissingPermission")
    public static void uploadLogs(Context context) {

        ArrayList<String> xloglist = new ArrayList<>();
        xloglist.add("videodata");

        ArrayList<String> xlogDirList = new ArrayList<>();
        xlogDirList.add(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/lelog/");
        xlogDirList.add(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/files/");
        // The upload is labelled with the logged-in user's name, or else with the device id from
        // TelephonyManager.
        if (UserSession.isLoggedIn()) {
            LogUploadManager.getInstance().upload(xloglist, new StringBuffer(""), UserSession.getCurrentUser().getName(), xlogDirList, ".*native.*");
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            LogUploadManager.getInstance().upload(xloglist, new StringBuffer(""), tm.getDeviceId(), xlogDirList, ".*native.*");
        }
    }
}
