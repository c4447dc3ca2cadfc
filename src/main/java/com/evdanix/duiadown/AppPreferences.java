/*
 * A singleton over one private SharedPreferences file. Each read and write reopens the file from
 * the application context. Writes go through apply, so they return before the change reaches disk.
 */
package com.evdanix.duiadown;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The download settings: NET_ALLOW (mobile data allowed), NET_AUTO (resume on Wi-Fi) and
 * DOWN_CHECK_PATH (storage location asked).
 */
public class AppPreferences {
    private static final String FILE_NAME = "duia_down_prefs";
    private static final AppPreferences INSTANCE = new AppPreferences();

    private AppPreferences() {
    }

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    /**
     * Goes through the application context, so any Context passed in reaches the same file; a null
     * context throws.
     */
    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
