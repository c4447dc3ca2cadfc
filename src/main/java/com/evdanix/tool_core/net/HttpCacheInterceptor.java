/*
 * Caches the body of a successful response when it contains "state":0, keyed by the request URL
 * and any form-style parameters. For a non-GET request whose body is plain text and neither JSON
 * nor multipart, the body is copied into a buffer and read as the parameter string, and the
 * request itself proceeds unchanged. The response body is buffered in full and read from a clone,
 * so the caller still receives every byte. The cache write is queued on an IO-thread task, so
 * intercept returns without waiting for it.
 */
package com.evdanix.tool_core.net;

import android.text.TextUtils;

import com.evdanix.qwcore.helper.HttpCacheHelper;
import com.evdanix.tool_core.util.Logger;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.EOFException;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public final class HttpCacheInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        final String url = request.url().toString();
        Logger.info("DUIA_CACHE", "HttpCacheInterceptor url:" + url);

        String url_params = null;
        RequestBody requestBody = request.body();
        String subtypeRequest = "";
        String type = request.method().toUpperCase();
        // GET 请求没有请求体
        MediaType contentType = requestBody != null ? requestBody.contentType() : null;
        if (requestBody != null && requestBody.contentType() != null) {
            subtypeRequest = requestBody.contentType().subtype().toUpperCase();
        }
        // The body is written into a separate buffer, so reading it below leaves the request
        // passed to proceed untouched. With no body the buffer stays empty, which isPlaintext
        // accepts, so a body-less non-GET request yields an empty string that later becomes null.
        Buffer buffer = new Buffer();
        if (requestBody != null) {
            requestBody.writeTo(buffer);
        }
        Charset charsetRequest = UTF8;
        if (contentType != null) {
            charsetRequest = contentType.charset(UTF8);
        }
        // Only form-style bodies are read. A JSON subtype, a MultipartBody or binary-looking
        // content leaves url_params null, so only the URL and a null params value reach
        // buildKeyFromQuery.
        if (!type.contains("GET") &&
                ((subtypeRequest == null || !subtypeRequest.contains("JSON")) && !(requestBody instanceof MultipartBody)) &&
                isPlaintext(buffer)) {
            url_params = buffer.readString(charsetRequest);
        }

        Response response = chain.proceed(request);
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Makes the source buffer the entire body. The clone is read so the original buffer
            // keeps its bytes for whoever reads the response next.
            source.request(Long.MAX_VALUE);
            Buffer bufferResponse = source.buffer();
            Charset chartsetResponse = UTF8;
            MediaType contentTypeResponse = responseBody.contentType();
            if (contentTypeResponse != null) {
                chartsetResponse = contentTypeResponse.charset(UTF8);
            }
            final String responseBodyResult = bufferResponse.clone().readString(chartsetResponse);
            // This is a plain substring test: "state":0 anywhere qualifies, while "state": 0 with
            // a space does not. A non-2xx response never gets this far.
            if (responseBodyResult != null && responseBodyResult.contains("\"state\":0")) {
                // url_params is reassigned above, so the anonymous Action needs a final copy.
                final String capturedParams = url_params;
                // empty() completes at once, and observeOn moves that completion to an IO thread,
                // so doOnComplete runs there. Any exception from decoding or putCache goes to the
                // error consumer below rather than to the network call.
                Observable.empty().observeOn(Schedulers.io()).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Example: a form body name=a%20b decodes to name=a b before the key is
                        // built. An empty or null capture passes null instead.
                        String params = TextUtils.isEmpty(capturedParams) ? null : URLDecoder.decode(capturedParams, "UTF-8");
                        String key = HttpCacheHelper.buildKeyFromQuery(url, params);
                        Logger.info("DUIA_CACHE", "HttpCacheInterceptor key:" + key);
                        HttpCacheHelper.putCache(key, responseBodyResult);
                    }
                }).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.info("DUIA_CACHE", "HttpCacheInterceptor cache error:" + throwable);
                    }
                });
            }
        }
        return response;
    }

    /**
     * Samples at most 64 bytes and at most 16 code points from them. Any control character other
     * than whitespace marks the body as binary, and an empty buffer counts as text. A multi-byte
     * code point cut off at the 64-byte edge throws EOFException, which also returns false.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }
}
