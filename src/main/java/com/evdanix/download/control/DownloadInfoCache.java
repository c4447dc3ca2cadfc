/*
 * Keeps one shared, thread-safe map of download records keyed by file name. It is filled in bulk
 * from DownTaskCache tasks of type 10 while it is empty, or one record at a time through
 * saveStatus. GenseeDownControl reads and updates records in place through getInfoMap.
 */
package com.evdanix.download.control;

import com.evdanix.download.info.DownloadInfo2;
import com.evdanix.duiadown.DownTaskCache;
import com.evdanix.textdown.DownTaskEntity;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadInfoCache {
    //按文件名缓存下载信息
    private static Map<String, DownloadInfo2> infoMap = new ConcurrentHashMap<>();

    /**
     * 缓存为空时从下载任务中载入类型为 10 的任务
     */
    public static void loadFromDownloads() {
        // Only an empty cache is seeded, so calling this again after records exist adds nothing.
        if (infoMap.size() <= 0) {
            Collection<DownTaskEntity> tasks = DownTaskCache.getTaskMap().values();
            if (tasks != null) {
                for (DownTaskEntity task : tasks) {
                    if (task.getDownType() == 10) {
                        DownloadInfo2 info = toDownloadInfo(task);
                        // ConcurrentHashMap rejects null keys, so each task must have a file name.
                        // A later task with the same name replaces the earlier one.
                        infoMap.put(info.getFileName(), info);
                    }
                }
            }
        }
    }

    /**
     * 转换
     */
    private static DownloadInfo2 toDownloadInfo(DownTaskEntity task) {
        DownloadInfo2 info = new DownloadInfo2();
        if (task != null) {
            info.setFileName(task.getFileName());
            info.setDownloadUrl(task.getDownUrl());
            info.setStatus(task.getStatus());
            info.setEnd(task.getEnd());
        }
        return info;
    }

    public static Map<String, DownloadInfo2> getInfoMap() {
        // Returns the live map, so changes callers make to its records are seen by every other
        // user.
        return infoMap;
    }

    public static void saveStatus(String downloadUrl, String fileName, int status) {
        // Updates the record for this file name in place, or creates and stores a new one. The URL
        // of an existing record is overwritten.
        DownloadInfo2 info = infoMap.get(fileName);
        if (info != null) {
            info.setStatus(status);
            info.setDownloadUrl(downloadUrl);
            info.setFileName(fileName);
        } else {
            info = new DownloadInfo2();
            info.setStatus(status);
            info.setDownloadUrl(downloadUrl);
            info.setFileName(fileName);
            infoMap.put(info.getFileName(), info);
        }
    }
}
