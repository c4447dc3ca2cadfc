package com.evdanix.living_sdk.core.helper;

import com.evdanix.living_sdk.living.http.HttpAsyncUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the single-sign-on ("wap login free") page address: the SSO server's wapLoginFree page
 * with the user JSON as u and the page data JSON as d, both URL-encoded.
 */
public class SsoHelper {

    public static String buildSsoUrl(String userJson, String dataJson) {
        return HttpAsyncUtil.getSSOUrl() + "mobile/wapLoginFree?u=" + encode(userJson) + "&d=" + encode(dataJson);
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
