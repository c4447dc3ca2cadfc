package com.evdanix.qingwa.gongkao;

import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.facebook.soloader.SoLoader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

/**
 * The app's Application as Robolectric runs it (robolectric.properties): the JVM host has no
 * native library dir, so SoLoader is put in test mode, and the device gets a phone's storage
 * volumes, before the app's own start runs.
 */
public class TestQingwaApplication extends QingwaApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        // The device's storage as a phone has it: shared storage (64 GB, 20 free) and an SD card (32 GB, 30 free).
        File phone = Environment.getExternalStorageDirectory();
        File sd = RuntimeEnvironment.getTempDirectory().createIfNotExists("sdcard").toFile();
        ShadowStorageManager volumes = Shadow.extract(getSystemService(StorageManager.class));
        volumes.resetStorageVolumeList();
        volumes.addStorageVolume(new StorageVolumeBuilder("phone", phone, "内部存储", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).build());
        volumes.addStorageVolume(new StorageVolumeBuilder("sd", sd, "SD卡", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsRemovable(true).build());
        ShadowStatFs.registerStats(phone, 16 << 20, 5 << 20, 5 << 20);
        ShadowStatFs.registerStats(sd, 8 << 20, 15 << 19, 15 << 19);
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
