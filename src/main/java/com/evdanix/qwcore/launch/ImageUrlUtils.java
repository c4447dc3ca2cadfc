package com.evdanix.qwcore.launch;

import com.evdanix.qwcore.http.KeTangHttpUtils;

/**
 * Turns the relative image paths of the API into absolute URLs on the picture host.
 */
public class ImageUrlUtils {

    public static String getImageUrl(String path) {
        if (path == null || path.isEmpty()) {
            return path;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = KeTangHttpUtils.getKeTangPicBaseUrl();
        // One leading slash is dropped, so "/a/b.png" and "a/b.png" both give base + "a/b.png".
        return path.startsWith("/") ? base + path.substring(1) : base + path;
    }

    public static String toAbsoluteUrl(String path) {
        return getImageUrl(path);
    }

    public static String toFullUrl(String path) {
        return getImageUrl(path);
    }

    public static String toImageUrl(String path) {
        return getImageUrl(path);
    }
}
