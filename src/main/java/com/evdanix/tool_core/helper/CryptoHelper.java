package com.evdanix.tool_core.helper;

import com.evdanix.qwcore.http.ServerAddress;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Build environment of the API hosts, the debug switch, and the single sign-on web address that
 * carries the user and the page parameters.
 */
public class CryptoHelper {

    public static String getEnvironment() {
        return System.getProperty("qingwa.environment", "release");
    }

    public static boolean isDebug() {
        return !"release".equalsIgnoreCase(getEnvironment());
    }

    /**
     * @param userJson   the WapLoginInfo as JSON
     * @param paramsJson the WapLoginParams as JSON
     */
    public static String buildUrl(String userJson, String paramsJson) {
        try {
            return ServerAddress.of("https://m.service.example/wapLogin")
                    + "?user=" + URLEncoder.encode(userJson == null ? "" : userJson, "UTF-8")
                    + "&params=" + URLEncoder.encode(paramsJson == null ? "" : paramsJson, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
