/*
 * Wraps one private SharedPreferences file, named by the caller, for int values. Writes go through
 * the single editor created in the constructor and are saved with apply.
 */
package com.evdanix.duia_timetable.activity.opentext.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    private SharedPreferences editor;
    private SharedPreferences.Editor prefs;

    public SharedPrefs(Context context, String name){
        editor = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        prefs = editor.edit();
        prefs.apply();
    }

    /**
     * 写入数据
     */
    public void writeInt(String key, int value){
        prefs.putInt(key, value).apply();
    }

    /**
     * 读取数据
     * @param when not found then back
     */
    public int readInt(String key, int when){
        return editor.getInt(key, when);
    }

}
