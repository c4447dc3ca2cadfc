package com.evdanix.qingwa.gongkao;

import com.facebook.soloader.SoLoader;

/**
 * The app's Application as Robolectric runs it (robolectric.properties): the JVM host has no
 * native library dir, so SoLoader is put in test mode before the app's own start runs.
 */
public class TestQingwaApplication extends QingwaApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
