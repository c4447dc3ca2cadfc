/*
 * Reads and writes int values in one private SharedPreferences file, reusing the Editor made in
 * the constructor for every save.
 */
package com.evdanix.tool_core.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PrefsHelper(Context context, String prefName) {
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.apply();
    }

    public void saveInt(String key, int value) {
        // apply updates memory at once and writes to disk in the background.
        editor.putInt(key, value).apply();
    }

    public int loadInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }
}
