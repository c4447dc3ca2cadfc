package com.evdanix.video.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.download.config.DownloadConfig;
import com.evdanix.duiadown.AppPreferences;
import com.evdanix.record.RecordDownHelper;

/**
 * The video module's cache settings: whether videos cache on their own (auto cache) and whether
 * video caching is active (mobile data allowed: the download layer's NET_ALLOW).
 */
public class VideoSettings {
    private static final String FILE_NAME = "video_settings";
    private static final String AUTO_CACHE = "AUTO_CACHE_ENABLE";
    private static final VideoSettings INSTANCE = new VideoSettings();

    private VideoSettings() {
    }

    public static VideoSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void setAutoCacheEnabled(Context context, boolean enable) {
        prefs(context).edit().putBoolean(AUTO_CACHE, enable).apply();
    }

    /** The download layer's mobile-data consent (NET_ALLOW), also given from the download dialogs. */
    public boolean isCacheActive(Context context) {
        return AppPreferences.getInstance().getBoolean(context, "NET_ALLOW", false);
    }

    /**
     * Stores NET_ALLOW and applies it to the running downloads, as DownManager.loadNetPrefs reads it;
     * turned on, waiting recorded lessons start as the download dialog's 开启 starts them.
     */
    public void setCacheActive(Context context, boolean active) {
        AppPreferences.getInstance().putBoolean(context, "NET_ALLOW", active);
        DownloadConfig.spareIntC = active ? 1 : -1;
        if (active) {
            RecordDownHelper.startAll();
        }
    }
}
