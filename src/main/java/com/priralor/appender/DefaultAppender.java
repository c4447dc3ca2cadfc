/*
 * Passes each line straight to logcat, using the level as the Log priority.
 */
package com.priralor.appender;

import android.util.Log;

/**
 * Writes to logcat.
 */
public class DefaultAppender extends BaseAppender {

    @Override
    public void append(int level, String tag, String msg) {
        Log.println(level, tag, msg);
    }
}
