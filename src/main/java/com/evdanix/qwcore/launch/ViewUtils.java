package com.evdanix.qwcore.launch;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes views leave room for the status bar.
 */
public class ViewUtils {

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Sets the view's height to the status bar's. */
    public static void adjustStatusBarHeight(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        } else {
            lp.height = getStatusBarHeight();
        }
        view.setLayoutParams(lp);
    }

    public static void adaptStatusBar(View view) {
        adjustStatusBarHeight(view);
    }

    /** Adds the status bar's height to the view's top padding. */
    public static void adjustStatusBarPadding(View view) {
        if (view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(),
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
