package com.evdanix.video.download;

import com.lidroid.xutils.http.HttpHandler;

/**
 * One video download of the video module: its file, size, bytes so far and transfer state.
 */
public class DownloadInfo {
    private HttpHandler.State state = HttpHandler.State.WAITING;
    private String fileName;
    private long fileLength;
    private long progress;

    public HttpHandler.State getState() {
        return state;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileLength() {
        return fileLength;
    }

    public long getProgress() {
        return progress;
    }
}
