package com.evdanix.textdown;

import android.app.Application;

import com.evdanix.qwcore.helper.ApplicationHolder;

/**
 * The Application the download module works in.
 */
public class RxRetrofitApp {

    public static Application getApplication() {
        return ApplicationHolder.getApplication();
    }
}
