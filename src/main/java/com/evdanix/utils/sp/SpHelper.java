/*
 * Wraps Context.getSharedPreferences in private mode with static helpers. put and get dispatch on
 * the runtime type of the value or default. The fixed-type getters and putters take a file name,
 * and the overloads without one forward to them with DEFAULT_FILE. Every write goes through apply,
 * so the in-memory store updates at once and the disk write happens in the background.
 */
package com.evdanix.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences store. Two families: one names the file, the other uses the
 * default file {@link #DEFAULT_FILE} (the store the former SharedPreferencesHelper callers use too,
 * so a key written through one name is read through the other).
 */
public class SpHelper {

    public static final String DEFAULT_FILE = "share_data";

    /**
     * Looked up on each call; the platform caches one SharedPreferences per file name, so repeated
     * calls share the same store.
     */
    private static SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Stores value with the editor method matching its type (String for anything else).
     */
    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = sp(context, file).edit();
        // The boxed type decides the editor call: put(ctx, f, k, 5) stores an int and put(ctx, f,
        // k, 5L) a long. A Double or Short falls through to the last branch and is stored as text,
        // so 2.5 becomes "2.5".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value stores a null string, which SharedPreferences treats as removing the
            // key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply returns before the disk write, yet a get right after already sees the new value.
        editor.apply();
    }

    /**
     * Reads key with the getter matching the type of defaultValue.
     */
    public static Object get(Context context, String file, String key, Object defaultValue) {
        SharedPreferences sp = sp(context, file);
        // The default's type picks the getter, so a key must be read with a default of the type it
        // was written with. Reading an int key with a Long default makes getLong throw
        // ClassCastException.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default, or any other type, reads the key as a string, so a Double stored through
        // put comes back as its text.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static int getInt(Context context, String file, String key, int defaultValue) {
        return sp(context, file).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String file, String key, int value) {
        sp(context, file).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String file, String key, String defaultValue) {
        return sp(context, file).getString(key, defaultValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        sp(context, file).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defaultValue) {
        return sp(context, file).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        sp(context, file).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String file, String key, long defaultValue) {
        return sp(context, file).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String file, String key, long value) {
        sp(context, file).edit().putLong(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getInt(context, DEFAULT_FILE, key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        putInt(context, DEFAULT_FILE, key, value);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getString(context, DEFAULT_FILE, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        putString(context, DEFAULT_FILE, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getBoolean(context, DEFAULT_FILE, key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putBoolean(context, DEFAULT_FILE, key, value);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getLong(context, DEFAULT_FILE, key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        putLong(context, DEFAULT_FILE, key, value);
    }
}
