/*
 * A singleton between the task list in DownTaskCache and the downloaders of each type. Status
 * codes are kept on each task and mirrored into its downloader, and every change ends in
 * notifyListeners. init must run first: until then isNetworkAvailable reports false and the lazily
 * made proxy gets a null context. refresh and updateStatus are synchronized on the instance, so a
 * tick never interleaves its status writes with those of updateStatus.
 */
package com.evdanix.duiadown;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.evdanix.download.DownloadManager;
import com.evdanix.download.config.DownloadConfig;
import com.evdanix.download.control.DownloadInfoCache;
import com.evdanix.download.info.DownloadInfo2;
import com.evdanix.download.live.LiveDownloader;
import com.evdanix.duiadown.download.DownloadProxy;
import com.evdanix.record.RecordDownHelper;
import com.evdanix.textdown.DownTaskEntity;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Drives the lesson downloads of DownTaskCache: Gensee VOD (type 10) through DownloadProxy, CC
 * replay zips (type 20) through DownloadManager's LiveDownloaders; recorded lessons (type 99) run
 * in RecordDownHelper. Each refresh copies the downloaders' state into the tasks, starts waiting
 * tasks while fewer than DownloadConfig.concurrentCount run, and tells the listeners.
 */
public class DownTaskController {
    private static final DownTaskController INSTANCE = new DownTaskController();

    /**
     * A second add under the same key replaces the earlier listener. The concurrent map lets
     * callers add or remove listeners while a posted notification walks the values.
     */
    private final Map<String, DownloadListener> callbacks = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    /**
     * Created on the first type-10 use, with the context stored by init.
     */
    private DownloadProxy proxy;

    private DownTaskController() {
    }

    public static DownTaskController getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps only the application context, so this singleton holds no Activity.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private DownloadProxy proxy() {
        if (proxy == null) {
            proxy = new DownloadProxy(context);
        }
        return proxy;
    }

    /**
     * The tasks were read from the database: the downloaders take them over.
     */
    public void onTasksLoaded() {
        // Rebuilds both downloader caches; refresh skips syncing a task until an entry under its
        // file name exists in them.
        DownloadInfoCache.loadFromDownloads();
        DownloadManager.restoreLiveTasks();
    }

    public void addCallback(String key, DownloadListener listener) {
        callbacks.put(key, listener);
    }

    public void stopTask(String key) {
        callbacks.remove(key);
    }

    /**
     * Periodic tick, off the main thread.
     */
    public synchronized void refresh() {
        // running counts type-10 and type-20 tasks at 200, each checked after its status was
        // synced from the downloader. The start loop below therefore works from current numbers;
        // type-99 tasks never count.
        int running = 0;
        for (DownTaskEntity item : DownTaskCache.getTaskMap().values()) {
            if (item.getDownType() == 10) {
                DownloadInfo2 info = DownloadInfoCache.getInfoMap().get(item.getFileName());
                if (info != null) {
                    sync(item, info.getStatus(), info.getStart(), info.getEnd());
                }
            } else if (item.getDownType() == 20) {
                LiveDownloader downloader = DownloadManager.getTasks().get(item.getFileName());
                if (downloader != null) {
                    downloader.syncProgress();
                    sync(item, downloader.getStatus(), downloader.getTotalBytes(), downloader.getResumePosition());
                }
            }
            if ((item.getDownType() == 10 || item.getDownType() == 20) && item.getStatus() == 200) {
                running++;
            }
        }
        // A replay zip that finished downloading is unpacked.
        DownloadManager.startNext();
        for (DownTaskEntity item : DownTaskCache.getTaskMap().values()) {
            // Example: with concurrentCount 3 and two tasks running, only the first waiting task
            // met in the map's iteration order starts, and the loop then breaks.
            if (running >= DownloadConfig.concurrentCount) {
                break;
            }
            // mayDownload is checked for each task, so with no connection, or on mobile data
            // without permission, every waiting task stays at 100.
            if ((item.getDownType() == 10 || item.getDownType() == 20) && item.getStatus() == 100
                    && mayDownload()) {
                begin(item);
                running++;
            }
        }
        notifyListeners();
    }

    private void sync(DownTaskEntity item, int status, long start, long end) {
        // Only a change of status calls updateEntity; a tick that just moves the byte counts
        // updates the fields in memory.
        boolean changed = item.getStatus() != status;
        item.setStatus(status);
        item.setStart(start);
        item.setEnd(end);
        if (changed) {
            DownTaskCache.updateEntity(item);
        }
    }

    private void begin(DownTaskEntity item) {
        // Marked 200 and saved before the downloader is asked to start, so the stored task and
        // this tick's running count agree.
        item.setStatus(200);
        DownTaskCache.updateEntity(item);
        if (item.getDownType() == 10) {
            proxy().startDownload(item);
        } else {
            LiveDownloader downloader = DownloadManager.getTasks().get(item.getFileName());
            if (downloader == null) {
                // Added as waiting, then started below its own status, so a quick download that
                // ends at once is not set back to downloading.
                DownloadManager.addTask(item.getDownUrl(), item.getFileName(), 100);
            } else {
                downloader.setStatus(200);
                downloader.startDownload();
            }
        }
    }

    /**
     * Pushes the status into the matching downloader, then into the task and its cache entry. For
     * type 20, only 300 halts the transfer; other codes are just written to the downloader, and a
     * task at 100 is started by a later refresh. Type-99 tasks skip the downloader step and go to
     * RecordDownHelper after the save.
     */
    public synchronized void updateStatus(DownTaskEntity item, int status) {
        if (item.getDownType() == 10) {
            proxy().updateStatus(item, status);
        } else if (item.getDownType() == 20) {
            LiveDownloader downloader = DownloadManager.getTasks().get(item.getFileName());
            if (downloader != null) {
                if (status == 300) {
                    downloader.pauseDownload();
                }
                downloader.setStatus(status);
            }
        }
        item.setStatus(status);
        DownTaskCache.updateEntity(item);
        if (item.getDownType() == 99) {
            RecordDownHelper.update(item);
        }
        notifyListeners();
    }

    /**
     * A tap on a task: a running or waiting task is paused, a paused or failed one waits again.
     */
    public void startTask(Context context, DownTaskEntity item) {
        if (item.getDownType() == 10) {
            proxy().onClickAction(context, item);
            DownTaskCache.updateEntity(item);
            notifyListeners();
            return;
        }
        // Example: a task at 200 goes to 300; a second tap sets it to 100, and a later refresh
        // starts it once a slot and the network allow. Any other status is left as it is.
        int status = item.getStatus();
        if (status == 100 || status == 200) {
            updateStatus(item, 300);
        } else if (status == 300 || status == 500) {
            updateStatus(item, 100);
        }
    }

    /**
     * Removes the downloader entry or the local file; the task itself is not taken out of
     * DownTaskCache here.
     */
    public void deleteTask(DownTaskEntity item) {
        if (item.getDownType() == 10) {
            proxy().deleteDownload(item);
        } else if (item.getDownType() == 20) {
            DownloadManager.removeTask(item.getFileName());
        } else if (item.getFilePath() != null) {
            // For other types only the file at filePath is removed; File.delete returns false
            // without throwing if the file is missing.
            new File(item.getFilePath()).delete();
        }
        notifyListeners();
    }

    public boolean isNetworkAvailable() {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Waiting tasks start on a connected network, and on mobile data only when the user allowed it
     * (NET_ALLOW, DownloadConfig.spareIntC).
     */
    public boolean mayDownload() {
        // Offline this is null and mayDownload is false. When connected, any network other than
        // mobile passes, and mobile passes only when spareIntC is 1.
        NetworkInfo info = isNetworkAvailable() ? ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() : null;
        return info != null && (info.getType() != ConnectivityManager.TYPE_MOBILE || DownloadConfig.spareIntC == 1);
    }

    private void notifyListeners() {
        // Posted rather than called directly, so listeners always run on the main thread, even
        // when refresh runs on a worker.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : callbacks.values()) {
                    listener.onDownloadChanged();
                }
            }
        });
    }
}
