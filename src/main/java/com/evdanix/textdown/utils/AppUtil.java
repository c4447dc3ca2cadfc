package com.evdanix.textdown.utils;

import com.evdanix.qwcore.http.ServerAddress;

import java.net.URI;

public class AppUtil {

    /**
     * Scheme and host of a download URL, for Retrofit's base URL: "http://h:8080/a/b.pdf" gives
     * "http://h:8080/".
     */
    public static String getBasUrl(String url) {
        URI uri = URI.create(url);
        String head = uri.getScheme() + "://" + uri.getHost();
        if (uri.getPort() != -1) {
            head += ":" + uri.getPort();
        }
        return ServerAddress.of(head + "/");
    }
}
