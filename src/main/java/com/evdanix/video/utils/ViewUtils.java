/*
 * Sets a view's single click listener; each call replaces the previous one.
 */
package com.evdanix.video.utils;

import android.view.View;

public class ViewUtils {

    public static void bindClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
