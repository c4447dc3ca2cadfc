package com.evdanix.puwmanager;

import android.content.Context;

import com.evdanix.qwcore.launch.ImageUrlUtils;

/**
 * Helpers of the popups.
 */
public class PuwUtils {

    /** The absolute URL of a popup image (relative paths are on the picture host). */
    public static String getImageUrl(Context context, String url) {
        return ImageUrlUtils.getImageUrl(url);
    }
}
