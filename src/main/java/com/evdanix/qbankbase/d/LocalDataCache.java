/*
 * Keeps one process-wide handle on the question bank's private preferences file and empties it on
 * request. The first getInstance call fixes the context, and later calls ignore their argument.
 */
package com.evdanix.qbankbase.d;

import android.content.Context;

/** The question bank's data kept on disk between runs (preferences file "qbank-cache"). */
public class LocalDataCache {
    private static LocalDataCache instance;
    private final Context context;

    private LocalDataCache(Context context) {
        // Holds the application context, not an Activity, so the lasting instance keeps no screen
        // alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized LocalDataCache getInstance(Context context) {
        if (instance == null) {
            instance = new LocalDataCache(context);
        }
        return instance;
    }

    public void clear() {
        context.getSharedPreferences("qbank-cache", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
