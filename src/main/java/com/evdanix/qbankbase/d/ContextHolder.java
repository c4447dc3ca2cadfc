package com.evdanix.qbankbase.d;

import android.content.Context;

import com.evdanix.qwcore.helper.ApplicationHolder;

/** The application context for the question bank's preferences and database. */
public class ContextHolder {

    public static Context getContext() {
        return ApplicationHolder.getApplication();
    }
}
