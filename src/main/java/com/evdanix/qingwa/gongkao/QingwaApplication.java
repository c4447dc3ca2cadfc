package com.evdanix.qingwa.gongkao;

import android.app.Application;

import com.evdanix.qwcore.dao.QWDbManager;
import com.evdanix.tool_core.helper.ActivityStackManager;

/**
 * The app's Application: sets going at start what the code expects to be initialised.
 */
public class QingwaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The user table: UserSession.saveUser/logout need the session ready.
        QWDbManager.initDb(this);
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
        com.facebook.drawee.backends.pipeline.Fresco.initialize(this, com.evdanix.qingwa.gongkao.utils.FrescoConfig.getImagePipeline(this));
    }
}
