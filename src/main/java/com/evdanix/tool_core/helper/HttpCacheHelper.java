/*
 * Builds cache keys for HTTP responses and stores string values in one shared disk cache.
 * newKeyFromQuery parses a query string into a parameter map and passes it to newKey2. newKey2
 * merges a stray "//" after the scheme, then appends the parameters sorted as "key=value" strings.
 * Because the parameters are sorted, the same parameters in any order produce the same key. put
 * and putWithTimeout write into the static cache, which is created when the class loads.
 */
package com.evdanix.tool_core.helper;

import com.evdanix.qwcore.cache.DiskCache;
import com.evdanix.tool_core.util.CacheDirProvider;
import com.evdanix.tool_core.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpCacheHelper {

    /**
     * Created during class initialization from the application context, so AppContext must be set
     * up before any method here is first called.
     */
    static final DiskCache cache =
            DiskCache.get(CacheDirProvider.getAppCacheDir(AppContext.getContext().getApplicationContext(), "HttpCache"),
                    50 * 1024 * 1024,
                    99999);

    public static void put(String key, String value) {
        putWithTimeout(key, value, 604800);//7*24*60*60
    }

    public static void putWithTimeout(String key, String value, int timeout) {
        cache.put(key, value, timeout);
    }

    /**
     * 将查询字符串拆分为参数后生成缓存 key
     *
     * @param url 完整请求地址
     * @param query 查询字符串，如 tagName=ALL&a=1&b=5
     * @return newKey2(String, Map<String, String>) 结果
     */
    public static String newKeyFromQuery(String url, String query) {
        Map<String, String> paramsMap = null;

        // A null or empty query, or one with no "=" at all, leaves the map null, so newKey2
        // returns only the normalized URL.
        if (query != null && !query.isEmpty() && query.contains("=")) {
            paramsMap = new HashMap<>();
            String[] splits = query.split("&");

            for (String str : splits) {
                // Pieces such as "=5", "a=" or a bare "flag" are skipped. A piece is split at its
                // first "=", so "a=b=c" gives key "a" and value "b=c". For a repeated key, the
                // later value wins.
                if (str.contains("=")
                        && !str.startsWith("=")
                        && !str.endsWith("=")) {
                    int splitIndex = str.indexOf("=");
                    paramsMap.put(str.substring(0, splitIndex),
                            str.substring(splitIndex + 1));
                }
            }
        }
        return newKey2(url, paramsMap);
    }

    /**
     * url 必须以 http:// 或者 https:// 开头
     *
     * @param url 完整请求地址
     * @param paramsMap 请求参数
     * @return 地址加上按字典序排列的参数所组成的缓存 key
     */
    public static String newKey2(String url, Map<String, String> paramsMap) {
        String newKey;
        if (url == null || url.isEmpty()) {
            newKey = "";
            Logger.logDefault("url is null");
        } else if (url.contains("http://") || url.contains("https://")) {
            newKey = url;
            // 将协议之后最后一处 "//" 合并为 "/"
            int last = url.lastIndexOf("//");
            if (last > url.indexOf("http") + "https://".length() - 1) {
                newKey = url.substring(0, last) + url.substring(last + 1);
            }
        } else {
            newKey = url;
            Logger.error("DUIA_CACHE", "请在进行网络缓存操作时提供完整URL ：\n"
                    + " newKey(String url, Map<String, String> map)\n"
                    + " your url is :" + url);
        }

        // Parameters are skipped for an empty URL, so that case always yields "".
        if (url != null && !url.isEmpty() && paramsMap != null && !paramsMap.isEmpty()) {
            List<String> dic = new ArrayList<>();
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                dic.add(entry.getKey() + "=" + entry.getValue() + "&");
            }

            // Whole "k=v&" strings are sorted. For example, {b=5, a=1} becomes "a=1&b=5&", and
            // after the trailing "&" is dropped the key is url + "?a=1&b=5".
            Collections.sort(dic);

            StringBuilder stringBuilder = new StringBuilder();
            for (String str : dic) {
                stringBuilder.append(str);
            }

            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            newKey = newKey + "?" + stringBuilder.toString();
        }
        return newKey;
    }
}
