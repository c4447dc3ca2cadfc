// Stand-in for xUtils 2 HttpUtils: starts file downloads, carried out through OkHttp.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import okhttp3.OkHttpClient;

public class HttpUtils {

    private final OkHttpClient client = new OkHttpClient();

    /** Downloads url into target; with autoResume an existing part of the file is kept and the rest asked for by Range. */
    public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callback) {
        HttpHandler<File> handler = new HttpHandler<>(client, url, new File(target), autoResume, callback);
        handler.start();
        return handler;
    }
}
