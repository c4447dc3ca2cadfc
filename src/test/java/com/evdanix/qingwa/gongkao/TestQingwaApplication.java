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
        // Both HTTP caches bind their folder (under the external cache dir) when first loaded. A process
        // has one external cache dir, but Robolectric gives each test its own: load both together, in
        // the first test of the JVM, so they share one folder as they do in the app's process.
        try {
            Class.forName(com.evdanix.qwcore.helper.HttpCacheHelper.class.getName());
            Class.forName(com.evdanix.tool_core.helper.HttpCacheHelper.class.getName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
