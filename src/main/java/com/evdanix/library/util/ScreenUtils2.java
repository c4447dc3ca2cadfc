package com.evdanix.library.util;

import android.content.Context;

/**
 * dp to pixel conversions on the context's display density, rounded to the nearest pixel.
 */
public class ScreenUtils2 {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dip) {
        return dp2px(context, (float) dip);
    }
}
