// Stand-in for the Gensee VOD SDK: a replay's details (id, stored file name, where it is fetched from, its size).
package com.gensee.entity;

public class VodObject {

    private final String vodId;
    private final String storage;
    private final String downloadUrl;
    private final long length;

    public VodObject(String vodId, String storage, String downloadUrl, long length) {
        this.vodId = vodId;
        this.storage = storage;
        this.downloadUrl = downloadUrl;
        this.length = length;
    }

    public String getVodId() {
        return vodId;
    }

    /** The name the replay is stored under in the download directory. */
    public String getStorage() {
        return storage;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /** The replay file's size in bytes, as the site reports it (-1 when it does not). */
    public long getLength() {
        return length;
    }

    @Override
    public String toString() {
        return "VodObject{vodId=" + vodId + ", storage=" + storage + ", length=" + length + "}";
    }
}
