/*
 * Creates Retrofit service proxies and caches one Retrofit per known base URL. The three domains
 * are read from EventBusHelper once, when the class initializes. getCustomService looks in the
 * cache under a class-wide lock and, on a miss, builds a Retrofit with Gson, RxJava2 and a fresh
 * client from HttpUtils. It stores that Retrofit only when the URL equals one of the three
 * domains, so any other base URL gets a new Retrofit and client on every call. DOMAIN_BBS has no
 * shortcut method and is reached only through getCustomService.
 */
package com.evdanix.tool_core.net;

import com.evdanix.tool_core.helper.EventBusHelper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    private static final String DOMAIN_OLD = EventBusHelper.getOldDomain();// 老平台
    private static final String DOMAIN_BASE = EventBusHelper.getBaseDomain();// 基础平台（java）
    private static final String DOMAIN_BBS= EventBusHelper.getBbsDomain();// 社区平台
    /**
     * A plain HashMap, touched only inside the ServiceGenerator.class lock.
     */
    private static Map<String, Retrofit> mServiceMap = new HashMap<>();

    public static <T> T getService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_BASE, serviceClass);
    }

    public static <T> T getOldService(Class<T> serviceClass) {
        return getCustomService(DOMAIN_OLD, serviceClass);
    }

    public static <T> T getCustomService(String baseUrl, Class<T> serviceClass) {
        synchronized (ServiceGenerator.class) {
            Retrofit retrofit = mServiceMap.get(baseUrl);
            if (retrofit == null) {
                retrofit = getRetrofit(baseUrl);
                if (DOMAIN_BASE.equals(baseUrl) || DOMAIN_BBS.equals(baseUrl)|| DOMAIN_OLD.equals(baseUrl)) {
                    mServiceMap.put(baseUrl, retrofit);
                }
            }
            T service = createServiceFrom(retrofit, serviceClass);
            return service;
        }

    }

    private static <T> T createServiceFrom(Retrofit retrofit, Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }

    private static Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                .client(HttpUtils.getOkHttp())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit;
    }
}
