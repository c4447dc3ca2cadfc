/*
 * Holds the tag used for log lines, fixed when build() runs. The builder starts with "XLog" and
 * returns itself from tag() so calls can be chained.
 */
package com.priralor.core;

/**
 * Settings of XLog, made with {@link LogConfigBuilder}.
 */
public class LogConfig {

    final String tag;

    private LogConfig(LogConfigBuilder builder) {
        this.tag = builder.tag;
    }

    public static class LogConfigBuilder {

        private String tag = "XLog";

        public LogConfigBuilder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
