package com.evdanix.tool_core.helper;

import android.app.Application;
import android.content.Context;

import com.evdanix.qwcore.helper.ApplicationHolder;

/**
 * The application context for tool_core and the modules on it; the application itself comes from
 * ApplicationHolder.
 */
public class AppContext {

    public static Application getInstance() {
        return ApplicationHolder.getApplication();
    }

    public static Application getApplication() {
        return ApplicationHolder.getApplication();
    }

    public static Context getContext() {
        return ApplicationHolder.getApplication();
    }
}
