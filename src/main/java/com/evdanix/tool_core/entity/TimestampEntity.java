package com.evdanix.tool_core.entity;

/**
 * Server time of duiaApp/getTimestamp, in milliseconds.
 */
public class TimestampEntity {
    private long timestamp;

    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
