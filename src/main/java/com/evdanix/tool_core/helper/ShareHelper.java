/*
 * Reads and writes settings in the "duia_share_common" preferences file through SpHelper.
 * Per-class entries use a fixed key prefix followed by the numeric id. Some methods take a
 * Context, while others use the application context.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;

import com.evdanix.utils.sp.SpHelper;

public class ShareHelper {

    public static String getBanjiOfflineClassInfo(int banjiId) {
        return SpHelper.getString(AppContext.getContext(), "duia_share_common",
                "banji_offline_class_info_" + banjiId, "");
    }

    /**
     * This writes under the same "banji_offline_class_info_" prefix that getBanjiOfflineClassInfo
     * reads, so a recruitId equal to a banjiId shares one entry.
     */
    public static void setRecruitOfflineClassInfo(String info, int recruitId) {
        SpHelper.putString(AppContext.getContext(), "duia_share_common",
                "banji_offline_class_info_" + recruitId, info);
    }

    public static boolean getAppClassTip(Context context, boolean defaultValue) {
        return SpHelper.getBoolean(context, "duia_share_common", "app_class_tip", defaultValue);
    }

    /**
     * TimerManager stores a background job id here, and it writes 0 back after cancelling that
     * job.
     */
    public static int getAppJobId(Context context, int defaultValue) {
        return SpHelper.getInt(context, "duia_share_common", "app_job_id", defaultValue);
    }

    public static void setAppJobId(Context context, int jobid) {
        SpHelper.putInt(context, "duia_share_common", "app_job_id", jobid);
    }

    /**
     * Returns true until setBanjiPrompt has been called for that id. The setter can only store
     * false.
     */
    public static boolean getBanjiPrompt(Context context, int banjiId) {
        return SpHelper.getBoolean(context, "duia_share_common", "banji_prompt_" + banjiId, true);
    }

    public static void setBanjiPrompt(Context context, int banjiId) {
        SpHelper.putBoolean(context, "duia_share_common", "banji_prompt_" + banjiId, false);
    }

    /**
     * Returns "PHONE_STORAGE" when no location has been saved.
     */
    public static String getLoginStorageLocation() {
        return SpHelper.getString(AppContext.getContext(), "duia_share_common",
                "login_StorageLocation", "PHONE_STORAGE");
    }

    public static void setLoginStorageLocation(String location) {
        SpHelper.putString(AppContext.getContext(), "duia_share_common",
                "login_StorageLocation", location);
    }

    public static void setBanjiLastWatchId(int banjiId, int lastId) {
        SpHelper.putInt(AppContext.getContext(), "duia_share_common",
                "banji_LastWatchId_" + banjiId, lastId);
    }

    /**
     * Returns -1 when no id has been recorded for this class.
     */
    public static int getBanjiLastWatchId(int banjiId) {
        return SpHelper.getInt(AppContext.getContext(), "duia_share_common",
                "banji_LastWatchId_" + banjiId, -1);
    }
}
