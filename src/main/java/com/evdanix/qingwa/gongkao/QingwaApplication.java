package com.evdanix.qingwa.gongkao;

import android.app.Application;

import com.evdanix.tool_core.helper.ActivityStackManager;

/**
 * The app's Application: sets going at start what the code expects to be initialised.
 */
public class QingwaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
    }
}
