// Stand-in for xUtils 2 HttpHandler: runs one download on its own thread through OkHttp and keeps its State.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHandler<T> {

    public enum State {
        WAITING, STARTED, LOADING, SUCCESS, FAILURE, CANCELLED
    }

    private final OkHttpClient client;
    private final String url;
    private final File target;
    private final boolean autoResume;
    private final RequestCallBack<T> callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile State state = State.WAITING;

    public HttpHandler(OkHttpClient client, String url, File target, boolean autoResume, RequestCallBack<T> callback) {
        this.client = client;
        this.url = url;
        this.target = target;
        this.autoResume = autoResume;
        this.callback = callback;
    }

    public State getState() {
        return state;
    }

    public void cancel() {
        if (state != State.SUCCESS && state != State.FAILURE) {
            state = State.CANCELLED;
        }
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "HttpHandler").start();
    }

    private void post(Runnable runnable) {
        if (callback != null) {
            mainHandler.post(runnable);
        }
    }

    @SuppressWarnings("unchecked")
    private void download() {
        if (state == State.CANCELLED) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onCancelled();
                }
            });
            return;
        }
        state = State.STARTED;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        long have = autoResume && target.exists() ? target.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (have > 0) {
            request.header("Range", "bytes=" + have + "-");
        }
        int code = 0;
        try (Response response = client.newCall(request.build()).execute()) {
            code = response.code();
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + code);
            }
            boolean append = have > 0 && code == 206;
            long done = append ? have : 0;
            long length = response.body().contentLength();
            final long total = length < 0 ? -1 : done + length;
            File dir = target.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            state = State.LOADING;
            try (InputStream in = response.body().byteStream();
                 FileOutputStream out = new FileOutputStream(target, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (state == State.CANCELLED) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCancelled();
                            }
                        });
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    final long current = done;
                    // onLoading is posted after every buffer read of up to 8 KB, with no rate
                    // limit, unlike xUtils 2, which throttles progress calls by the callback's
                    // rate.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoading(total, current, false);
                        }
                    });
                }
            }
            state = State.SUCCESS;
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(new ResponseInfo<>((T) target));
                }
            });
        } catch (final IOException e) {
            state = State.FAILURE;
            final HttpException error = new HttpException(code, e.getMessage(), e);
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(error, e.getMessage());
                }
            });
        }
    }
}
