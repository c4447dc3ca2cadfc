/*
 * Small static helpers for trimming text, zero-padding numbers, opening this app's store page and
 * reading the device's OpenGL ES version. The last two take the application context from
 * ApplicationHolder.
 */
package com.evdanix.qingwa.gongkao.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.evdanix.qwcore.helper.ApplicationHolder;

public class AppUtils2 {

    /**
     * Keeps the first maxLength characters and appends three dots, so the result can be up to
     * maxLength+3 long. Null, empty or short text comes back unchanged. Example: ("abcdef", 4)
     * gives "abcd...".
     */
    public static String ellipsize(String text, int maxLength) {
        String res = text;
        if (!TextUtils.isEmpty(text)) {
            if (text.length() > maxLength) {
                res = text.substring(0,maxLength) + "...";
            }
        }
        return res;
    }

    /**
     * Adds a single leading zero only below 10: 7 gives "07" and 12 gives "12".
     */
    public static String padZero(int a) {
        StringBuilder builder = new StringBuilder();
        if (a < 10) builder.append("0");
        builder.append(a);
        return builder.toString();
    }

    public static void openAppInMarket() {
        try {
            String strUri = "market://details?id=" + ApplicationHolder.getApplication().getPackageName();
            Uri uri = Uri.parse(strUri);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationHolder.getApplication().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getGlEsVersion2() {
        ActivityManager am = (ActivityManager)ApplicationHolder.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        return info.getGlEsVersion();
    }
}
