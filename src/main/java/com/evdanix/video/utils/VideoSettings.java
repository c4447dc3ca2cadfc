package com.evdanix.video.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The video module's cache settings: whether videos cache on their own (auto cache) and whether
 * video caching is active (mobile data allowed).
 */
public class VideoSettings {
    private static final String FILE_NAME = "video_settings";
    private static final String AUTO_CACHE = "AUTO_CACHE_ENABLE";
    private static final String CACHE_ACTIVE = "CACHE_ACTIVE";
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

    public boolean isCacheActive(Context context) {
        return prefs(context).getBoolean(CACHE_ACTIVE, false);
    }

    public void setCacheActive(Context context, boolean active) {
        prefs(context).edit().putBoolean(CACHE_ACTIVE, active).apply();
    }
}
