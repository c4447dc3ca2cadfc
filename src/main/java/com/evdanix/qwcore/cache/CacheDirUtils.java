package com.evdanix.qwcore.cache;

import android.content.Context;

import java.io.File;

/**
 * Cache directories of the app.
 */
public class CacheDirUtils {

    /**
     * The named sub-directory of the app's cache dir (the external one when mounted), created if
     * missing.
     */
    public static File getCacheDir(Context context, String name) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
