package com.evdanix.qingwa.gongkao;

import android.app.Application;

/**
 * The app's Application: sets going at start what the code expects to be initialised.
 */
public class QingwaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(this, com.evdanix.qingwa.gongkao.utils.FrescoConfig.getImagePipeline(this));
    }
}
