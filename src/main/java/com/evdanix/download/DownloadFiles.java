package com.evdanix.download;

import java.io.File;

/**
 * Where a downloaded replay zip is unpacked, and removal of what was unpacked.
 */
public class DownloadFiles {

    /**
     * The zip's path without its extension: ".../data123.zip" unpacks into ".../data123".
     */
    public static String getUnzipDir(File file) {
        String path = file.getAbsolutePath();
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf(File.separatorChar) ? path.substring(0, dot) : path;
    }

    public static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }
}
