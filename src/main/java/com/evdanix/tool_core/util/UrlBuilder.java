/*
 * Turns a path into a full percent-encoded URL. Text containing "http" or "Http" counts as
 * absolute. Other text gets domain prefixed, with a slash added only when missing, and both kinds
 * go through encodeUrl. Null or empty input gives "".
 */
package com.evdanix.tool_core.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.net.URLEncoder;

public class UrlBuilder {
    public static String buildUrl(@Nullable String url, String domain) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else if (url.contains("http") || url.contains("Http")) {
            return encodeUrl(url);
        } else {
            // For domain "D" and url "a b" the buffer holds "D/a b", which encodeUrl returns as
            // "D/a%20b".
            StringBuffer buffer = new StringBuffer();
            buffer.append(domain);
            if (!url.startsWith("/")) {
                buffer.append("/");
            }
            buffer.append(url);
            return encodeUrl(buffer.toString());
        }
    }

    private static String encodeUrl(String url) {
        String newUrl = "";
        try {
            // Spaces become %20. ':', '/', '?', '&', '=' and '%' are restored, so query strings
            // and existing percent-escapes are kept.
            newUrl = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20");
            newUrl = newUrl.replaceAll("%3A", ":").replaceAll("%2F", "/");
            newUrl = newUrl.replaceAll("%3F", "?").replaceAll("%26", "&").replaceAll("%3D", "=")
                    .replaceAll("%25", "%");
        } catch (Exception e) {
            // If encoding throws, newUrl is still empty, so "" comes back.
            return newUrl;
        }
        return newUrl;
    }
}
