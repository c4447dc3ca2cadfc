/*
 * Stores string responses in a disk cache under the app's HttpCache directory and builds cache
 * keys from URLs and query parameters. The cache is opened once in the static initializer, using
 * ApplicationHolder for the context. Keys are normalized so that parameter order does not matter.
 * buildKeyFromQuery splits a query string into a map. buildCacheKey sorts the key=value pairs and
 * appends them to the URL.
 */
package com.evdanix.qwcore.helper;

import android.util.Log;

import com.evdanix.tool_core.util.CacheDirProvider;
import com.evdanix.qwcore.cache.DiskCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP网络缓存帮助类
 * 该类的作用是自定义缓存策略
 */

public class HttpCacheHelper {
    final static DiskCache cache;

    static {
        File file = CacheDirProvider.getAppCacheDir(ApplicationHolder.getApplication()
                .getApplicationContext(), "HttpCache");
        cache = DiskCache.get(file, 50 * 1024 * 1024, 99999);
    }

    /**
     * 把String 类型的数据放入缓存中 默认7天
     *
     * @param key
     * @param value
     */
    public static void putCache(String key, String value) {
        // 60*60*24*7 = 604800 seconds, that is 7 days.
        putCacheWithExpiry(key, value, 60 * 60 * 24 * 7);
    }

    /**
     * 把String 类型的数据放入缓存中 并且设置一段时间内有效
     *
     * @param key              key
     * @param value            value
     * @param durationInSecond 有效时间，单位为秒
     */
    public static void putCacheWithExpiry(String key, String value, int durationInSecond) {
        cache.put(key, value, durationInSecond);
    }

    /**
     * 根据key取出缓存的String
     *
     * @param key
     * @return
     */
    public static String getCache(String key) {
        String result = cache.getAsString(key);
        // A miss yields "" rather than null, so a miss cannot be told apart from a cached empty
        // value.
        return result == null ? "" : result;
    }

    /**
     * 根据URL和QueryStr 构造缓存key
     *
     * @param url
     * @param query
     * @return
     */
    public static String buildKeyFromQuery(String url, String query) {
        Map<String, String> params = null;
        if (query != null && !query.isEmpty()) {
            // 不包含"="则无需解析
            if (query.contains("=")) {
                params = new HashMap<>();
                String[] kvs = query.split("&");
                for (String kv : kvs) {
                    // Pairs with no '=', with an empty key or with an empty value ("=x", "a=") are
                    // dropped. "a=b=c" splits at the first '=' into a -> "b=c". A repeated key
                    // keeps its last value.
                    if (kv.contains("=") && !kv.startsWith("=") && !kv.endsWith("=")) {
                        int index = kv.indexOf("=");
                        params.put(kv.substring(0, index), kv.substring(index + 1));
                    }
                }
            }
        }
        // A null, empty or '='-free query gives a null map, so the URL comes back without
        // parameters.
        return buildCacheKey(url, params);
    }

    /**
     * 构造key，需要把get请求参数进行排序
     *
     * @param url 网络地址
     * @param map GET请求中参数
     * @return
     */
    public static String buildCacheKey(String url, Map<String, String> map) {
        if (url == null || url.isEmpty()) {
            Log.e("DUIA_CACHE", "url is null");
            // A null or empty url gives an empty key.
            return "";
        }

        if (url.contains("http://") || url.contains("https://")) {
            // URL中可能包含多余的///
            int start = url.lastIndexOf("//");
            if (start > url.indexOf("http") + "https://".length() - 1) { // 代表其中一个是//不是协议头中的//
                url = url.substring(0, start) + url.substring(start + 1);
            }
        } else {
            // Without a scheme the URL is still used as it is, after logging.
            Log.e("DUIA_CACHE", "请在进行网络缓存操作时提供完整URL ：\n"
                    + " newKey(String url, Map<String, String> map)\n"
                    + " your url is :" + url);
        }
        if (map != null && !map.isEmpty()) {
            List<String> sortedList = new ArrayList<>();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                sortedList.add(entry.getKey() + "=" + entry.getValue() + "&");
            }
            Collections.sort(sortedList);
            StringBuilder sb = new StringBuilder();
            for (String s : sortedList) {
                sb.append(s);
            }
            if (sb.length() > 0) {
                // Drops the '&' after the last pair.
                sb.deleteCharAt(sb.length() - 1);
            }
            url = url + "?" + sb.toString();
        }
        return url;
    }

}
