/*
 * Mutable record for one download, shared through DownloadInfoCache and edited in place by
 * GenseeDownControl callbacks. Most setters return this so calls can be chained. setVodId and
 * setProgress return nothing.
 */
package com.evdanix.download.info;

/**
 *
 * 描述：下载信息
 */

public class DownloadInfo2 {
    private String downloadUrl;
    private String fileName;
    /**
     * Downloaded byte count, derived from progress and end in onDLPosition.
     */
    private long start;
    /**
     * Total length. It is 0 until set, which leaves start unchanged by onDLPosition.
     */
    private long end;
    /**
     * One of the DownloadStatus codes, for example 200 while caching or 500 on failure.
     */
    private int status;
    private String vodId;

    /**
     * Percent value as reported by onDLPosition. It has no getter and is read only by toString.
     */
    private int progress;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public DownloadInfo2 setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public DownloadInfo2 setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public long getStart() {
        return start;
    }

    public DownloadInfo2 setStart(long start) {
        this.start = start;
        return this;
    }

    public long getEnd() {
        return end;
    }

    public DownloadInfo2 setEnd(long end) {
        this.end = end;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public DownloadInfo2 setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getVodId() {
        return vodId;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {

        return "DownloadInfo{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", fileName='" + fileName + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", status=" + status +
                ", vodId='" + vodId + '\'' +
                ", progress=" + progress +
                '}';
    }
}
