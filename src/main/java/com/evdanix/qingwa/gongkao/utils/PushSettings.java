/*
 * Reads and writes push-reminder and video-cache preferences through SpHelper using the
 * application context. The daily alarm and VideoSettings are kept in step with what is stored.
 * When nothing is stored, push defaults to enabled at "17:00" and auto cache to disabled.
 * syncPushReminder reapplies the stored push settings to the alarm.
 */
package com.evdanix.qingwa.gongkao.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.utils.sp.SpHelper;
import com.evdanix.qwcore.helper.ApplicationHolder;
import com.evdanix.video.utils.VideoSettings;

public class PushSettings {

    public static void syncPushReminder() {
        ReminderScheduler.setReminderEnabled(isPushEnabled(), getPushTime());
    }

    public static boolean isPushEnabled() {
        Context context = ApplicationHolder.getApplication();
        return SpHelper.getBoolean(context, "SETTING_MSG_PUSH_ENABLE", true);
    }

    public static String getPushTime() {
        Context context = ApplicationHolder.getApplication();
        return SpHelper.getString(context,"SETTING_MSG_PUSH_TIME", "17:00");
    }

    public static void setPushReminder(boolean enable, String time) {
        // A null or empty time keeps the stored time for both the alarm and the preferences, and
        // the enable flag is saved either way. The alarm is changed before the values are written.
        ReminderScheduler.setReminderEnabled(enable, TextUtils.isEmpty(time) ? getPushTime() : time);

        SpHelper.putBoolean(ApplicationHolder.getApplication(),"SETTING_MSG_PUSH_ENABLE", enable);
        if (!TextUtils.isEmpty(time)) {
            SpHelper.putString(ApplicationHolder.getApplication(), "SETTING_MSG_PUSH_TIME", time);
        }
    }

    public static boolean isAutoCacheEnabled() {
        Context context = ApplicationHolder.getApplication();
        return SpHelper.getBoolean(context, "SETTING_AUTO_CACHE_ENABLE", false);
    }

    public static void setAutoCacheEnabled(boolean enable) {
        Context context = ApplicationHolder.getApplication();
        SpHelper.putBoolean(context,"SETTING_AUTO_CACHE_ENABLE", enable);
        // The same flag is written here and into VideoSettings so that the two stores agree.
        VideoSettings.getInstance().setAutoCacheEnabled(ApplicationHolder.getApplication(), enable);
    }

    public static boolean isVideoCacheActive() {
        return VideoSettings.getInstance().isCacheActive(ApplicationHolder.getApplication());
    }

    public static void setVideoCacheActive(boolean active) {
        VideoSettings.getInstance().setCacheActive(ApplicationHolder.getApplication(), active);
    }
}
