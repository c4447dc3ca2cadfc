// Stand-in for the Gensee VOD SDK: downloads fetched replays over HTTP into the download directory, one at a time.
package com.gensee.download;

import android.content.Context;

import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * download(vodId) queues a replay fetched by VodSite.getVodObject (onDLPrepare); the worker then reports
 * onDLStart, onDLPosition (percent, when the size is known), and onDLFinish(vodId, file path), or onDLStop
 * after stop(vodId), or onDLError(vodId, code): 1 replay not fetched, 2 HTTP or network failure, 3 file
 * not writable. The file is dir/storage (0/<vod id>/record.xml) and is written from the start on every download.
 */
public class VodDownLoader {

    public static final int ERR_NOT_FETCHED = 1;
    public static final int ERR_NETWORK = 2;
    public static final int ERR_FILE = 3;

    private static VodDownLoader instance;

    private final OkHttpClient http = new OkHttpClient();
    private final LinkedList<String> pending = new LinkedList<>();
    private OnDownloadListener listener;
    private String dir;
    private boolean autoDownloadNext;
    private String current;
    private boolean cancelCurrent;
    private boolean reportCancel;

    private VodDownLoader() {
    }

    /** The one downloader; each call sets the listener and directory it reports to and writes into. */
    public static synchronized VodDownLoader instance(Context context, OnDownloadListener listener, String dir) {
        if (instance == null) {
            instance = new VodDownLoader();
        }
        synchronized (instance) {
            instance.listener = listener;
            instance.dir = dir;
        }
        return instance;
    }

    /** With true, the next queued replay starts when one ends; with false, it waits for the next download call. */
    public synchronized void setAutoDownloadNext(boolean autoDownloadNext) {
        this.autoDownloadNext = autoDownloadNext;
    }

    public void download(String vodId) {
        OnDownloadListener l;
        synchronized (this) {
            if (vodId == null || vodId.equals(current) || pending.contains(vodId)) {
                return;
            }
            pending.add(vodId);
            l = listener;
        }
        if (l != null) {
            l.onDLPrepare(vodId);
        }
        synchronized (this) {
            if (current == null) {
                startNext();
            }
        }
    }

    public void stop(String vodId) {
        cancel(vodId, true);
    }

    /** Stops the replay's download without a callback and removes its file. */
    public void delete(String vodId) {
        cancel(vodId, false);
        VodObject vo = VodSite.getFetchedVodObject(vodId);
        if (vo != null) {
            new File(dir, vo.getStorage()).delete();
        }
    }

    private void cancel(String vodId, boolean report) {
        boolean wasPending;
        OnDownloadListener l;
        synchronized (this) {
            if (vodId != null && vodId.equals(current)) {
                cancelCurrent = true;
                reportCancel = report;
                return;
            }
            wasPending = pending.remove(vodId);
            l = listener;
        }
        if (wasPending && report && l != null) {
            l.onDLStop(vodId);
        }
    }

    private void startNext() {
        final String vodId = pending.poll();
        current = vodId;
        cancelCurrent = false;
        if (vodId == null) {
            return;
        }
        final OnDownloadListener l = listener;
        final String target = dir;
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(vodId, l, target);
                synchronized (VodDownLoader.this) {
                    current = null;
                    if (autoDownloadNext) {
                        startNext();
                    }
                }
            }
        }, "gensee-download").start();
    }

    private synchronized boolean cancelled() {
        return cancelCurrent;
    }

    private void fetch(String vodId, OnDownloadListener l, String target) {
        VodObject vo = VodSite.getFetchedVodObject(vodId);
        if (vo == null) {
            l.onDLError(vodId, ERR_NOT_FETCHED);
            return;
        }
        l.onDLStart(vodId);
        File file = new File(target, vo.getStorage());
        Request request = new Request.Builder().url(vo.getDownloadUrl()).build();
        try (Response response = http.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                l.onDLError(vodId, ERR_NETWORK);
                return;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                l.onDLError(vodId, ERR_FILE);
                return;
            }
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            OutputStream out;
            try {
                out = new FileOutputStream(file);
            } catch (IOException e) {
                l.onDLError(vodId, ERR_FILE);
                return;
            }
            try (InputStream in = body.byteStream()) {
                int n;
                while ((n = in.read(buffer)) != -1 && !cancelled()) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            l.onDLPosition(vodId, percent);
                        }
                    }
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            if (!cancelled()) {
                l.onDLError(vodId, ERR_NETWORK);
                return;
            }
        }
        boolean stopped;
        boolean report;
        synchronized (this) {
            stopped = cancelCurrent;
            report = reportCancel;
        }
        if (!stopped) {
            l.onDLFinish(vodId, file.getAbsolutePath());
        } else if (report) {
            l.onDLStop(vodId);
        }
    }

    public interface OnDownloadListener {

        void onDLPrepare(String vodId);

        void onDLStart(String vodId);

        void onDLStop(String vodId);

        void onDLPosition(String vodId, int percent);

        void onDLFinish(String vodId, String localPath);

        void onDLError(String vodId, int errCode);
    }
}
