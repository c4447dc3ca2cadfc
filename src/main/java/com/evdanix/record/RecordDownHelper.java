/*
 * Keeps at most one type-99 task downloading through a DownloadWorker, using DownTaskCache as the
 * queue and each task's status as its state. addTask, startAll, update and a worker's status
 * callback all lead into startNext. startNext keeps a still-running current task or starts the
 * first waiting one. The static worker and current fields are guarded by the class lock, which
 * every public method and the status callback take.
 */
package com.evdanix.record;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.evdanix.download.config.DownloadConfig;
import com.evdanix.download.live.DownloadListener;
import com.evdanix.download.live.DownloadWorker;
import com.evdanix.duia_offline.OfflineManager;
import com.evdanix.duiadown.DownTaskCache;
import com.evdanix.duiadown.DownTaskController;
import com.evdanix.textdown.DownTaskEntity;

import java.io.File;

/**
 * Downloads recorded lessons (task type 99), one at a time. The task's downUrl is the lesson's
 * lecture id; its video is fetched from the offline file host (offline_pic_host) as video/&lt;lectureId&gt;.mp4 (a full
 * http URL is fetched as it is) into downloadDir/record/.
 */
public class RecordDownHelper {
    private static DownloadWorker worker;
    private static DownTaskEntity current;

    public static synchronized void addTask(DownTaskEntity task) {
        // For example, fileName l1.zip gives downloadDir + "record/" + "l1.mp4"; replace swaps
        // every ".zip" in the name, not only a trailing one.
        task.setFilePath(DownloadConfig.downloadDir + "record" + File.separator + task.getFileName().replace(".zip", ".mp4"));
        DownTaskCache.addTask(task);
        startNext();
    }

    /** Waiting tasks are started in turn. */
    public static synchronized void startAll() {
        startNext();
    }

    /** The running download stops; every unfinished task is paused. */
    public static synchronized void stopAll() {
        if (worker != null) {
            worker.pause();
            worker = null;
        }
        current = null;
        for (DownTaskEntity task : DownTaskCache.getTaskMap().values()) {
            // Finished tasks (400) stay done; waiting, running and failed ones all become paused.
            if (task.getDownType() == 99 && task.getStatus() != 400) {
                task.setStatus(300);
                DownTaskCache.updateEntity(task);
            }
        }
    }

    /** A task tapped or set by the user: the running one stops unless it is still downloading; the next waiting one starts. */
    public static synchronized void update(DownTaskEntity task) {
        // Only the running task is stopped, and only after the caller has moved its status off
        // 200.
        if (task == current && task.getStatus() != 200 && worker != null) {
            worker.pause();
            worker = null;
            current = null;
        }
        startNext();
    }

    private static void startNext() {
        // The current task keeps running while it is still cached under its fileName and still at
        // 200.
        if (current != null && DownTaskCache.getTaskMap().containsKey(current.getFileName())
                && current.getStatus() == 200) {
            return;
        }
        current = null;
        if (!DownTaskController.getInstance().mayDownload()) {
            return;
        }
        for (DownTaskEntity task : DownTaskCache.getTaskMap().values()) {
            // The first waiting task in the map's iteration order is started, which is not
            // necessarily the one just added.
            if (task.getDownType() == 99 && task.getStatus() == 100) {
                start(task);
                return;
            }
        }
    }

    private static String videoUrl(String downUrl) {
        // The prefix check also matches https; any other value, such as downUrl 123, becomes the
        // pic host + video/123.mp4.
        if (downUrl.startsWith("http")) {
            return downUrl;
        }
        return OfflineManager.getInstance().getPicHost() + "video/" + downUrl + ".mp4";
    }

    private static void start(final DownTaskEntity task) {
        current = task;
        task.setStatus(200);
        DownTaskCache.updateEntity(task);
        worker = new DownloadWorker(new DownloadListener() {
            @Override
            public void onProgress(long current, long delta, String fileName) {
                // current here is the callback's byte count and shadows the static field; it is
                // stored as the task's progress.
                task.setStart(current);
            }

            @Override
            public void onDownloaded(long total, String fileName) {
                task.setEnd(total);
            }

            @Override
            public void onError(DWLiveException ex, int errcode) {
            }

            @Override
            public void onComplete(String fileName) {
            }

            @Override
            public void onStatus(String vodId, int status) {
                // On 400, start is set to end so a finished task shows its full size.
                task.setStatus(status);
                if (status == 400) {
                    task.setStart(task.getEnd());
                }
                DownTaskCache.updateEntity(task);
                synchronized (RecordDownHelper.class) {
                    // Only a status from the current task's worker clears the slot, so a stale
                    // worker cannot drop a newer task; startNext then looks for more work either
                    // way.
                    if (current == task) {
                        current = null;
                        worker = null;
                    }
                    startNext();
                }
            }
        }, new File(task.getFilePath()), videoUrl(task.getDownUrl()), task.getFileName());
        // A total known from an earlier run is given to the new worker before it starts.
        if (task.getEnd() > 0) {
            worker.setEnd(task.getEnd());
        }
        worker.start();
    }
}
