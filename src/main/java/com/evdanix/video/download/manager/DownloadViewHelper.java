package com.evdanix.video.download.manager;

import com.evdanix.video.download.DownloadInfo;

public class DownloadViewHelper {

    /** Follows the video downloads, on the main thread. */
    public interface DownloadingListener {
        /** A download moved on. */
        void onProgress(DownloadInfo downloadInfo);

        /** The list changed; redraw. */
        void onRefresh();
    }
}
