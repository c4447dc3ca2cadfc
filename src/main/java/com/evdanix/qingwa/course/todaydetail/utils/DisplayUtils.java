package com.evdanix.qingwa.course.todaydetail.utils;

import android.content.Context;

/**
 * Sizes of the display the sale page lays its web view out against.
 */
public class DisplayUtils {

    /**
     * Height in pixels of the window's display area (status bar included, navigation bar not).
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
