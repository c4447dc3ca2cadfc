package com.evdanix.video.download.manager;

import android.content.Context;

import com.evdanix.video.download.DownloadInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the video module's store of video downloads, a module not in the app: it holds
 * none, and tells the screens following it so.
 */
public class VideoStorageManager {
    private static VideoStorageManager instance;
    private final Context context;
    private final List<DownloadInfo> downloads = new ArrayList<>();
    private final Set<DownloadViewHelper.DownloadingListener> listeners = new LinkedHashSet<>();
    private boolean initialized;

    private VideoStorageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VideoStorageManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoStorageManager(context);
        }
        return instance;
    }

    /** Ready once; later calls keep what is there. */
    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        downloads.clear();
    }

    /**
     * A listener is added once; a newly added one is drawn at once with the latest download.
     */
    public void addListener(DownloadViewHelper.DownloadingListener listener) {
        if (listeners.add(listener)) {
            if (downloads.isEmpty()) {
                listener.onRefresh();
            } else {
                listener.onProgress(downloads.get(downloads.size() - 1));
            }
        }
    }

    public List<DownloadInfo> getDownloads() {
        return downloads;
    }
}
