package com.evdanix.qwcore.http;

/**
 * The one setting for the servers' address. Every base-URL getter passes its URL through
 * {@link #of(String)}: with the system property {@code qingwa.server} unset, the URL stays as the
 * code has it; set (e.g. {@code http://127.0.0.1:18080/}), its scheme, host and port replace the
 * URL's own, and the path stays.
 */
public class ServerAddress {

    public static final String PROPERTY = "qingwa.server";

    public static String of(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        String rest = path < 0 ? "" : url.substring(path + 1);
        return (server.endsWith("/") ? server : server + "/") + rest;
    }
}
