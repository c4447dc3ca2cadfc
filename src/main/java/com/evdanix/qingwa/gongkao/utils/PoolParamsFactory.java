/*
 * Supplies Fresco's bitmap memory cache limits, which the pipeline reads through get().
 */
package com.evdanix.qingwa.gongkao.utils;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class PoolParamsFactory implements Supplier{
    private final ActivityManager activityManager;

    @Override
    public Object get() {
        return this.createPoolParams();
    }

    public PoolParamsFactory(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    public MemoryCacheParams createPoolParams() {
        // On API 21 and later the cache allows 56 entries, an eviction queue of 5 bytes and 5
        // entries, and a single entry of up to a tenth of the cache. Older systems allow 128
        // entries and leave the other limits at Integer.MAX_VALUE.
        return Build.VERSION.SDK_INT >= 21?new MemoryCacheParams(this.getMaxCacheSize(), 56, 5, 5, this.getMaxCacheSize() / 10):new MemoryCacheParams(this.getMaxCacheSize(), 128, 2147483647, 2147483647, 2147483647);
    }

    private int getMaxCacheSize() {
        int maxMemory = Math.min(this.activityManager.getMemoryClass() * 1024 * 1024, 2147483647);
        // Based on the app's memory class: under 32 MB it gives 4 MB, under 64 MB it gives 6 MB,
        // and otherwise one fifth. A 128 MB class yields 134217728/5 = 26843545 bytes.
        return maxMemory < 33554432?4194304:(maxMemory < 67108864?6291456:maxMemory / 5);
    }
}
