/*
 * Pairs a log configuration with its own copy of an appender list.
 */
package com.priralor.core;

import com.priralor.appender.LogAppender;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 日志配置数据快照。
 */
public class LogConfigSnapshot {
    private LogConfig config;
    private List<LogAppender> appenders;

    LogConfigSnapshot(LogConfig config, List<LogAppender> appenders) {
        this.config = config;
        // Copying the list keeps later additions to the caller's list out of this snapshot.
        this.appenders = new ArrayList<>(appenders);
     }

}
