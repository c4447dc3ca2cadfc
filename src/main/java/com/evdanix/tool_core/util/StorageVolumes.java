/*
 * Lists storage volume paths by invoking StorageManager's getVolumePaths through reflection. The
 * constructor looks the Method up once. getVolumePaths reuses it and returns null when the context
 * was null, the lookup failed or the call threw.
 */
package com.evdanix.tool_core.util;

import android.content.Context;
import android.os.storage.StorageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StorageVolumes {
    private StorageManager storageManager;
    private Method volumePathsMethod;
    private Context context;

    public StorageVolumes(Context context) {
        this.context = context;
        if (this.context != null) {
            storageManager = (StorageManager) this.context.getSystemService(Context.STORAGE_SERVICE);
            try {
                // A failed lookup leaves volumePathsMethod null, which getVolumePaths checks
                // before invoking.
                volumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    public String[] getVolumePaths() {
        String[] volumePaths = null;
        // no context or the hidden method is unavailable
        if (volumePathsMethod == null) {
            return null;
        }
        try {
            // Any failure is printed and leaves volumePaths null, so callers must handle null as
            // well as an array.
            volumePaths = (String[]) volumePathsMethod.invoke(storageManager);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return volumePaths;
    }
}
