/*
 * Runs a resumable HTTP download on its own thread: start launches a loop that calls download
 * again and again until the status is no longer 200. Each download pass appends to the file from
 * its current length with a Range request, restarts from zero when the server sends the whole
 * file, and reports size, progress, completion and failure to the listener. pause and cancel work
 * by changing the shared volatile status, which the read loop checks before every read. The
 * getters let other threads read start, end and status while the worker thread writes them.
 */
package com.evdanix.download.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.evdanix.qwcore.http.ServerAddress;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Resumable HTTP download of one replay zip. start is the number of bytes on disk, end the size
 * of the whole file (0 while unknown). Status: 100 waiting, 200 downloading, 300 paused,
 * 400 done, 500 failed.
 */
public class DownloadWorker {
    private final DownloadListener listener;
    private final File file;
    private final String url;
    private final String fileName;
    /**
     * Taken from the file length at construction, so a partly written file resumes where it
     * stopped.
     */
    private volatile long start;
    private volatile long end;
    private volatile int status = 100;
    /**
     * Read and written only under this object's lock, in start and in the worker's exit check.
     */
    private Thread thread;

    public DownloadWorker(DownloadListener listener, File file, String url, String fileName) {
        this.listener = listener;
        this.file = file;
        this.url = url;
        this.fileName = fileName;
        this.start = file.length();
    }

    public synchronized void start() {
        // A thread still running is kept: setting 200 makes its loop go on rather than exit, so
        // start never launches a second thread while the first can still download.
        if (thread != null && thread.isAlive()) {
            status = 200;
            return;
        }
        status = 200;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // download returns after a pause, a finish, a failure or an early check; only
                // status 200 sends it round again, and the check holds the lock so it cannot
                // interleave with start.
                while (true) {
                    download();
                    synchronized (DownloadWorker.this) {
                        if (status != 200) {
                            thread = null;
                            return;
                        }
                    }
                }
            }
        });
        thread.start();
    }

    public void pause() {
        // Done (400) and failed (500) workers are left as they are.
        if (status == 200 || status == 100) {
            status = 300;
        }
    }

    public void cancel() {
        status = 300;
        if (thread != null) {
            // The status change is what stops the read loop at its next check; the interrupt is in
            // addition to it.
            thread.interrupt();
        }
    }

    private void download() {
        HttpURLConnection connection = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Re-read on every pass, so each pass resumes from what is actually on disk.
            start = file.length();
            // When the full size is known and already on disk, the file counts as done with no
            // request.
            if (end > 0 && start >= end) {
                finish();
                return;
            }
            connection = (HttpURLConnection) new URL(ServerAddress.of(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Asks only for the rest: with 1,000 bytes on disk the header is bytes=1000-.
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(new DWLiveException("http " + code), 1);
                return;
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // The server sent the whole file: write it from the beginning.
                start = 0;
            }
            // getContentLength gives -1 when the server does not state a length, leaving end as it
            // was.
            long length = connection.getContentLength();
            if (length > 0) {
                // For a 206 the length is that of the rest, so 1,000 bytes on disk plus 4,000 sent
                // makes end 5,000.
                end = start + length;
                listener.onDownloaded(end, fileName);
            }
            int len = 0;
            InputStream in = connection.getInputStream();
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            try {
                // Truncates to start so stale bytes past it are dropped; after a 200 this empties
                // the file.
                out.setLength(start);
                out.seek(start);
                byte[] buffer = new byte[8192];
                // A pause takes effect between 8 KB chunks, and the partial file stays for the
                // next resume.
                while (status == 200 && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    start += len;
                    listener.onProgress(start, len, fileName);
                }
            } finally {
                out.close();
                in.close();
            }
            // len is -1 only when the stream ended; after a pause it holds the last count, so no
            // finish is reported.
            if (len == -1 && status == 200) {
                if (end <= 0) {
                    // With no stated size, the bytes received become the size.
                    end = start;
                }
                finish();
            }
        } catch (IOException e) {
            // An exception after pause or cancel, such as from the interrupt, is not reported as a
            // failure.
            if (status == 200) {
                fail(new DWLiveException(e.getMessage()), 2);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish() {
        status = 400;
        listener.onComplete(fileName);
        listener.onStatus(fileName, 400);
    }

    private void fail(DWLiveException exception, int code) {
        status = 500;
        listener.onError(exception, code);
        listener.onStatus(fileName, 500);
    }

    /**
     * A size set before start lets download finish a complete file without contacting the server.
     */
    public void setEnd(long end) {
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
