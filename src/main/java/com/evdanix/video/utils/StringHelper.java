package com.evdanix.video.utils;

public class StringHelper {

    /** True for a string with at least one character. */
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
