package com.evdanix.duia_offline.ui.cet4.offlinecache.bean;

import com.evdanix.textdown.DownTaskEntity;

/**
 * A lesson download in progress, as one row of the downloading list.
 */
public class CacheFolder {
    private final DownTaskEntity task;

    public CacheFolder(DownTaskEntity task) {
        this.task = task;
    }

    /** The task's file name, its key in DownTaskCache. */
    public String getTaskKey() {
        return task.getFileName();
    }

    public int getStatus() {
        return task.getStatus();
    }

    public String getCourseName() {
        return task.getCourseName();
    }

    public String getClassName() {
        return task.getClassName();
    }

    /** Bytes downloaded. */
    public long getStart() {
        return task.getStart();
    }

    /** Size of the whole file, 0 while unknown. */
    public long getEnd() {
        return task.getEnd();
    }
}
