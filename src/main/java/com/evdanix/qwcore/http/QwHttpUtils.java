/*
 * Lazily builds the main Retrofit client and its QwApi proxy. Both are kept in private static
 * fields and rebuilt only when one is null. The same base address feeds Retrofit and WebRouter's
 * H5 links, and a separate method gives the payment notify address.
 */
package com.evdanix.qwcore.http;

import android.support.annotation.NonNull;

import com.evdanix.qwcore.net.HeaderInterceptor;
import com.evdanix.signature.RequestInspector;
import com.evdanix.tool_core.net.HttpCacheInterceptor;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * QingWa HTTP utility.
 */
public class QwHttpUtils {

    private static Retrofit mRetrofit;
    private static QwApi qwApi;

    //设置超时时间
    private static final int TIME_OUT_CONNECT = 60;
    /**
     * All three values are seconds; TimeUnit.SECONDS is applied to them in the builder below.
     */
    private static final int TIME_OUT_READ = 60;
    private static final int TIME_OUT_WRITE = 60;

    public static QwApi getHttp() {
        if (mRetrofit == null || qwApi == null) {
            // Build failures are swallowed, so getHttp can return null, and the next call retries
            // because the null check still holds.
            try {
                Gson gson = new GsonBuilder()
                        .create();
                // RequestInspector is built with no arguments here, unlike the configured one
                // KeTangHttpUtils shares. The interceptor order matches that class: header,
                // inspection, cache, then Stetho at the network level.
                OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(TIME_OUT_CONNECT, TimeUnit.SECONDS)
                        .readTimeout(TIME_OUT_READ, TimeUnit.SECONDS)
                        .writeTimeout(TIME_OUT_WRITE, TimeUnit.SECONDS)
                        .addInterceptor(new HeaderInterceptor())
                        .addNetworkInterceptor(new StethoInterceptor())
                        .addInterceptor(new RequestInspector())
                        .addInterceptor(new HttpCacheInterceptor())
                        .build();
                mRetrofit = new Retrofit.Builder()
                        .baseUrl(getBaseUrl())
                        .client(mOkHttpClient)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();
                qwApi = mRetrofit.create(QwApi.class);
            } catch (Exception e) {
            }
        }
        return qwApi;
    }

    public static String getBaseUrl() {
        // The compared literals are equal, so the first address is chosen and passed through
        // ServerAddress.of, as the KeTang addresses are.
        return ServerAddress.of("release".equals("release") ? "https://app-api.example/"
                : "release".equals("rdtest") ? "http://app-api.rd.example/" : "http://app-api.test.example/");
    }

    @NonNull
    public static String getPayNotifyUrl() {
        // Unlike getBaseUrl, the result is not passed through ServerAddress.of. Here the second
        // comparison matches, and the last branch is the fallback when the string matches none of
        // the three names.
        return "release".equalsIgnoreCase("test") ? "http://app-api.test.example/pay/ali/notify"
                : "release".equalsIgnoreCase("release") ? "http://app-api.example/pay/ali/notify"
                : "release".equalsIgnoreCase("rdtest") ? "http://app-api.rd.example/pay/ali/notify"
                : "http://app-api.example/";
    }

}
