/*
 * Static logging entry point whose level, config and appenders are set once through init; a second
 * init throws IllegalStateException.
 */
package com.priralor.core;

import com.priralor.appender.DefaultAppender;
import com.priralor.appender.LogAppender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * xlog核心访问入口。
 */
public class XLog {
    private static boolean initialized;
    static LogConfig config;
    static List<LogAppender> appenders = new ArrayList<>();
    /**
     * Level used until init replaces it.
     */
    static int level = 2;

    /**
     * Each thread builds its snapshot on its first get, capturing config and a copy of appenders
     * at that moment. A snapshot taken before init keeps a null config and an empty list.
     */
    private static ThreadLocal<LogConfigSnapshot> snapshots =
            new ThreadLocal<LogConfigSnapshot>() {
                protected LogConfigSnapshot initialValue() {
                    return createSnapshot();
                }

                protected LogConfigSnapshot createSnapshot() {
                    return new LogConfigSnapshot(config, appenders);
                }
            };

    public static void initLevel(int logLevel) {
        // Counts as the single init, using a default-built config and one DefaultAppender.
        init(logLevel, new LogConfig.LogConfigBuilder().build(), new DefaultAppender());
    }

    public static void init(int newLevel, LogConfig newConfig, LogAppender... newAppenders) {
        if (initialized) {
            throw new IllegalStateException("XLog is already initialized, do not initialize again.");
        }

        level = newLevel;
        config = newConfig;
        // Appenders are added to the existing static list, which the copies in later snapshots
        // reflect.
        appenders.addAll(Arrays.asList(newAppenders));
        initialized = true;

    }
}
