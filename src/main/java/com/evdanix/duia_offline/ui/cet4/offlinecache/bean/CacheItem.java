package com.evdanix.duia_offline.ui.cet4.offlinecache.bean;

import com.evdanix.download.DownloadFiles;
import com.evdanix.textdown.DownTaskEntity;

import java.io.File;

/**
 * A downloaded lesson of a class: type 10 Gensee replay, 20 CC replay (unpacked zip), 99 recorded
 * video.
 */
public class CacheItem {
    private final DownTaskEntity task;

    public CacheItem(DownTaskEntity task) {
        this.task = task;
    }

    public int getType() {
        return task.getDownType();
    }

    public String getCourseName() {
        return task.getCourseName();
    }

    public String getChapterName() {
        return task.getChapterName();
    }

    /** The CC room id for a CC replay, the Gensee room/VOD id otherwise. */
    public String getVideoUrl() {
        return task.getDownType() == 20 ? task.getRoomId() : task.getDownUrl();
    }

    /** A CC replay is played from the directory its zip was unpacked into. */
    public String getFilePath() {
        if (task.getDownType() == 20) {
            return DownloadFiles.getUnzipDir(new File(task.getFilePath()));
        }
        return task.getFilePath();
    }

    public String getPostChatId() {
        return task.getVideoId();
    }

    public long getCourseId() {
        return task.getCourseId();
    }

    public long getSkuId() {
        return task.getSkuId() == null || task.getSkuId().isEmpty() ? 0 : Long.parseLong(task.getSkuId());
    }

    public String getSkuName() {
        return task.getSkuName();
    }

    public String getClassName() {
        return task.getClassName();
    }

    /** 2 for a sit-in lesson. */
    public int getClassType() {
        return task.getClassArg1();
    }

    public String getClassId() {
        return task.getClassID();
    }

    /** The task's file name, its key in DownTaskCache. */
    public String getDownloadId() {
        return task.getFileName();
    }

    public String getLectureId() {
        return task.getDownUrl();
    }

    public String getVideoDuration() {
        return task.getVideo_videoLength();
    }

    public String getPlayerType() {
        return task.getVideo_player_type();
    }
}
