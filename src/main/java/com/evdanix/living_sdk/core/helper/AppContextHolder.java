package com.evdanix.living_sdk.core.helper;

import android.content.Context;

import com.evdanix.qwcore.helper.ApplicationHolder;

/**
 * The application context the living module uses where it has no screen at hand.
 */
public class AppContextHolder {

    public static Context getContext() {
        return ApplicationHolder.getApplication();
    }
}
