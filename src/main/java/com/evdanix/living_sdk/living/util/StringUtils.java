package com.evdanix.living_sdk.living.util;

/**
 * String helpers of the living module.
 */
public class StringUtils {

    /**
     * The string, or "" for null and for the text "null".
     */
    public static String subStrNull(String s) {
        return s == null || "null".equals(s) ? "" : s;
    }
}
