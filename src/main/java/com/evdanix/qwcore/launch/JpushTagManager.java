package com.evdanix.qwcore.launch;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evdanix.qwcore.helper.QingwaSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * The device's JPush tags: the tags of the chosen sku, subject and city, plus the tags the server
 * collected for the user (mock exams, appointments, flash sales). The server tags are kept in the
 * preferences file "jpush-tags" so that {@link #updateTags} and {@link #getTagMap} see them.
 */
public class JpushTagManager {

    private static final String TAG = "JpushTagManager";
    private static final String FILE = "jpush-tags";
    private static final String KEY_TAGS = "tags";
    private static final JpushTagManager INSTANCE = new JpushTagManager();

    public static JpushTagManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores tags (null keeps the stored ones) and sets them with the settings' tags.
     */
    public void setTags(Context context, ArrayList<String> tags) {
        if (tags != null) {
            prefs(context).edit().putStringSet(KEY_TAGS, new LinkedHashSet<>(tags)).apply();
        }
        send(context);
    }

    /** Sets the stored tags and the settings' tags again (the argument is not used). */
    public void updateTags(Context context, ArrayList<String> tags) {
        send(context);
    }

    /** Forgets the stored tags and sets only the settings' tags (the argument is not used). */
    public void clearTags(Context context, ArrayList<String> tags) {
        prefs(context).edit().remove(KEY_TAGS).apply();
        send(context);
    }

    /** The tags now set, each under its own name. */
    public Map<String, String> getTagMap(Context context) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String tag : allTags(context)) {
            map.put(tag, tag);
        }
        return map;
    }

    Set<String> allTags(Context context) {
        Set<String> all = new LinkedHashSet<>();
        if (QingwaSettings.getSkuCode() != 0) {
            all.add("sku_" + QingwaSettings.getSkuCode());
        }
        if (QingwaSettings.getSubjectCode() != 0) {
            all.add("subject_" + QingwaSettings.getSubjectCode());
        }
        if (QingwaSettings.getCityCode() != 0) {
            all.add("city_" + QingwaSettings.getCityCode());
        }
        Set<String> stored = prefs(context).getStringSet(KEY_TAGS, null);
        if (stored != null) {
            all.addAll(stored);
        }
        return all;
    }

    private void send(Context context) {
        JPushInterface.setTags(context.getApplicationContext(), allTags(context), new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                Log.i(TAG, "setTags " + responseCode + " " + tags);
            }
        });
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
