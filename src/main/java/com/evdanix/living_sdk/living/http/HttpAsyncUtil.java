/*
 * Gives the living module's server addresses through ServerAddress.of and sends its form posts.
 * post builds a form body from the params, enqueues it on the shared client, parses the reply with
 * Gson into the type the callback takes from its type argument, and hands the outcome to the main
 * thread. Network errors, unsuccessful replies, a missing body and parse errors all end in
 * onFailure; a BaseModle reply whose state is not 0 goes to onException, and anything else goes to
 * onSuccess.
 */
package com.evdanix.living_sdk.living.http;

import android.os.Handler;
import android.os.Looper;

import com.evdanix.living_sdk.living.basemodel.BaseModle;
import com.evdanix.qwcore.http.ServerAddress;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The living module's server addresses and its asynchronous form posts.
 */
public class HttpAsyncUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Callbacks are posted through this handler so they run on the main thread, not on OkHttp's
     * worker thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static String getApiUrl() {
        return ServerAddress.of("https://living-api.example/");
    }

    public static String getSSOUrl() {
        return ServerAddress.of("https://sso.example/");
    }

    /**
     * Full address of a stored file (head photo, cover); a full http(s) address stays as it is.
     */
    public static String getFileUrl(String path) {
        // Null and full addresses come back unchanged.
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // Because the base ends in a slash, a leading slash is dropped: "/img/a.png" becomes base
        // plus "img/a.png".
        return ServerAddress.of("https://tu.example/") + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * Posts the form to path on the living API server and reports through the callback.
     */
    public static <T> void post(String path, Map<String, String> params, final ApiCallBack<T> callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        // The path is appended to the API base, as in "living/getStudentShare".
        Request request = new Request.Builder().url(getApiUrl() + path).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // It is final so that the main-thread Runnable can capture it, and it is set only
                // once the body has parsed.
                final T result;
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        deliverFailure(callBack);
                        return;
                    }
                    // When the callback class has no type argument, the type is the raw BaseModle;
                    // an empty body gives null, which later leads to onFailure.
                    result = new Gson().fromJson(response.body().string(), callBack.getResultType());
                } catch (Exception e) {
                    deliverFailure(callBack);
                    return;
                } finally {
                    // The response is closed on every path, including the early failure returns.
                    response.close();
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callBack.onFailure();
                        } else if (result instanceof BaseModle && ((BaseModle) result).getState() != 0) {
                            callBack.onException((BaseModle) result);
                        } else {
                            callBack.onSuccess(result);
                        }
                    }
                });
            }
        });
    }

    private static void deliverFailure(final ApiCallBack<?> callBack) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure();
            }
        });
    }
}
