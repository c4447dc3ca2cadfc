package com.priralor.appender;

/**
 * Where XLog writes a line.
 */
public interface LogAppender {

    /**
     * @param level android.util.Log priority (2 = VERBOSE … 6 = ERROR)
     */
    void append(int level, String tag, String msg);
}
