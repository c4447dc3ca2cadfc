/*
 * Lazily builds one Retrofit client for the KeTang service and hands out its KeTangApi proxy. The
 * client and proxy sit in static fields and are reused until either one is null. Requests pass the
 * header, request-inspection and cache interceptors in that order, and then Stetho at the network
 * level.
 */
package com.evdanix.qwcore.http;

import com.evdanix.qwcore.net.HeaderInterceptor;
import com.evdanix.signature.RequestInspector;
import com.evdanix.tool_core.net.HttpCacheInterceptor;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * KeTang HTTP utility.
 */
public class KeTangHttpUtils {

    /**
     * These fields are public and mutable, so other code can replace or clear them; a null in
     * either makes the next getHttp rebuild both.
     */
    public static Retrofit mRetrofit;
    public static KeTangApi ketangApi;
    private static RequestInspector requestInspector;

    /**
     * Created on the first call and shared by every later client build; the map and the second
     * string go to RequestInspector's constructor unchanged.
     */
    public static RequestInspector getRequestInspector() {
        if (requestInspector == null) {
            HashMap<String, String> headerParams = new HashMap<>();
            headerParams.put("KEY_TOKEN", "signtoken");
            headerParams.put("KEY_SIGN", "signature");
            headerParams.put("KEY_PLATFORM", "platform");
            headerParams.put("KEY_APP_VERSION", "appVersion");
            requestInspector = new RequestInspector(headerParams, "YOUR_SIGN_SECRET");
        }
        return requestInspector;
    }

    public static KeTangApi getHttp() {
        if (mRetrofit == null || ketangApi == null) {
            // Any exception while building is swallowed and the method returns whatever ketangApi
            // holds, possibly null; the next call tries again because the null check still holds.
            try {
                Gson gson = new GsonBuilder().create();
                // No timeouts are set here, so OkHttp's defaults apply, unlike the 60-second
                // timeouts in QwHttpUtils.
                OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(new HeaderInterceptor())
                        .addNetworkInterceptor(new StethoInterceptor())
                        .addInterceptor(getRequestInspector())
                        .addInterceptor(new HttpCacheInterceptor())
                        .build();
                mRetrofit = new Retrofit.Builder()
                        .baseUrl(getKeTangBaseUrl())
                        .client(mOkHttpClient)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();
                ketangApi = mRetrofit.create(KeTangApi.class);
            } catch (Exception e) {
            }
        }
        return ketangApi;
    }

    public static String getKeTangBaseUrl() {
        // The compared literals are equal, so the first address is chosen, and the result passes
        // through ServerAddress.of.
        return ServerAddress.of("release".equals("release") ? "https://ketang.api.example/"
                : "release".equals("rdtest") ? "http://ketang.api.rd.example/" : "http://ketang.api.test.example/");
    }

    /**
     * This address is not used by the Retrofit client built here.
     */
    public static String getKeTangPicBaseUrl() {
        return ServerAddress.of("release".equals("release") ? "http://tu.example/"
                : "release".equals("rdtest") ? "http://tu.example/" : "http://tu.so.example/");
    }
}
