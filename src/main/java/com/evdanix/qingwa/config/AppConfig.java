package com.evdanix.qingwa.config;

/**
 * App-wide configuration values.
 */
public class AppConfig {

    /** WeChat open-platform app id (placeholder: the real one is not in the source). */
    public static String wxAppId = "YOUR_WECHAT_APP_ID";
}
