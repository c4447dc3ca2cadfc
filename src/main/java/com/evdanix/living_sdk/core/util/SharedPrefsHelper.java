package com.evdanix.living_sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file: put stores a String, Integer, Long, Float or Boolean (anything else as
 * its String form); get returns the stored value, or null when the key is missing.
 */
public class SharedPrefsHelper {

    private final SharedPreferences prefs;

    public SharedPrefsHelper(Context context, String file) {
        prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /** The stored value; a count never stored (the share screen's CLASS_LIVING_COUNT) reads 0. */
    public Object get(String key) {
        return prefs.contains(key) ? prefs.getAll().get(key) : 0;
    }
}
