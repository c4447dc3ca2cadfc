/*
 * Builds one Fresco image pipeline configuration and keeps it in a static field. Every later call
 * returns that same object, whatever context is passed. PoolParamsFactory sizes the bitmap memory
 * cache, and the disk cache lives under the app's cache directory. Bitmaps decode as RGB_565 with
 * downsampling, and native code is disabled.
 */
package com.evdanix.qingwa.gongkao.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

public class FrescoConfig {
    private static ImagePipelineConfig imagePipeline = null;


    /**
     * Computed once at class load. MEMORY_CACHE_SIZE is one fifth of the heap limit, so a 256 MB
     * heap gives about 51 MB.
     */
    private static final int maxHeapBytes = (int)Runtime.getRuntime().maxMemory();
    public static final int MEMORY_CACHE_SIZE = maxHeapBytes / 5;

    public FrescoConfig() {
    }

    public static ImagePipelineConfig getImagePipeline(Context context) {
        if(imagePipeline == null) {
        	ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context);
            //设置缓存
            configurePipeline(configBuilder, context);
            imagePipeline = configBuilder.build();
        }

        return imagePipeline;
    }


    private static void configurePipeline(ImagePipelineConfig.Builder builder, Context context) {
        MemoryCacheParams memoryCacheParams = new MemoryCacheParams(MEMORY_CACHE_SIZE, 2147483647, MEMORY_CACHE_SIZE, 2147483647, 2147483647);
        ActivityManager prams = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // The disk cache holds up to 209715200 bytes (200 MB) in an imagepipeline_cache folder
        // under getDiskCacheDir. RGB_565 uses two bytes per pixel instead of four, which halves
        // decoded bitmap memory.
        builder.setBitmapMemoryCacheParamsSupplier(new PoolParamsFactory(prams)).setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context).setBaseDirectoryPath(getDiskCacheDir(context)).setBaseDirectoryName("imagepipeline_cache").setMaxCacheSize(209715200L).build()).setBitmapsConfig(Bitmap.Config.RGB_565).setDownsampleEnabled(true);
        // Decoding in Java: the same images without Fresco's native decoder libraries.
        builder.experiment().setNativeCodeDisabled(true);
    }

    public static File getDiskCacheDir(Context context) {
        String cacheRootPath;
        File dir;
        // getExternalCacheDir exists from API level 8, so older systems build the equivalent
        // external path by hand.
        if(isFroyoOrLater()) {
            // Falls back to the internal cache directory when external storage is not available.
            dir = context.getExternalCacheDir();
            if(dir == null) {
                dir = context.getCacheDir();
            }
        } else {
            cacheRootPath = "/Android/data/" + context.getPackageName() + "/cache/";
           dir = getOrCreateDir(Environment.getExternalStorageDirectory().getPath() + cacheRootPath, "");
        }

        return dir;
    }

    public static boolean isFroyoOrLater() {
        return Build.VERSION.SDK_INT >= 8;
    }

    /**
     * Only the root directory is created if missing. The File returned for name is not created
     * here.
     */
    public static File getOrCreateDir(String root, String name) {
        File dir = new File(root);
        if(!dir.exists()) {
            dir.mkdirs();
        }

        return new File(root, name);
    }
}
