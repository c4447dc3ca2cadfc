/*
 * Chooses and prepares download directories on the device's storage volumes, reports free and
 * total space, and wraps basic file create, write and delete steps. initDownloadDirs builds an
 * Android/data/<package>/files/download path under the first volume, and under the second when
 * that volume has content, storing both in static fields. selectStorage then copies one of them
 * into appDir by preference and free space. Space queries all go through getSpaceInfo. File writes
 * go through toFile, createFile and ensureDirectory, which return false rather than throw for null
 * or mismatched paths.
 */
package com.evdanix.tool_core.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CacheDirProvider {
    /**
     * Positions in the list built by getSpaceInfo: available space first, total second.
     */
    public static int availableIndex = 0;
    public static int totalIndex = 1;


    public static String secondaryDownloadDir = null;

    public static String primaryDownloadDir = null;//主存储下载目录
    public static boolean sdCardAvailable = false;
    /**
     * In selectStorage, 1 selects secondaryDownloadDir and 2 selects primaryDownloadDir.
     */
    public static int storageType = 1;//default sd
    /** The download dir of the chosen storage, set by selectStorage. */
    public static String appDir = null;

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public void selectStorage(Context context, int saveDirType) {
        initDownloadDirs(context);
        // Any saveDirType other than 1 goes to primary storage. If secondaryDownloadDir was never
        // set it is null, getSpaceInfo reports zero free space, and storageType falls back to 2.
        if (saveDirType == 1) { //as sd
            if (hasEnoughSpace(secondaryDownloadDir)) {
                storageType = 1;
            } else {
                storageType = 2;
            }
        } else {
            storageType = 2;
        }
        appDir = storageType == 1 ? secondaryDownloadDir : primaryDownloadDir;
    }

    /**
     * 获取App缓存目录
     */
    public static File getAppCacheDir(Context context, String dirName) {
        File appCacheDir;
        //判断sdcard是否存在
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (context.getExternalCacheDir() != null) {
                appCacheDir = new File(context.getExternalCacheDir().getPath() + File.separator + dirName);
                if (!appCacheDir.exists()) {
                    if (appCacheDir.mkdirs()) {
                        return appCacheDir;
                    }
                } else {
                    return appCacheDir;
                }
            }
        }

        // Reached when external storage is unusable or the subfolder could not be created; this
        // internal path is returned without being created.
        return new File(context.getCacheDir().getPath() + File.separator + dirName);
    }


    /**
     * 删除
     *
     * @param filePath 文件路径
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        return deleteFile(file);
    }

    /**
     * 删除
     *
     * @param file 文件路径
     */
    public static boolean deleteFile(File file) {
        boolean fileFlag = false;
        // Only existing regular files are deleted; directories give false, and true is returned
        // whatever delete() itself reports.
        if (file.isFile() && file.exists()) {
            file.delete();
            fileFlag = true;
        }

        return fileFlag;
    }

    /**
     * initializing download storage dirs, the download task shall distribute into these dirs from now on
     *
     * @return whether the second storage volume is used as download dir
     */
    public static boolean initDownloadDirs(Context context) {
        boolean isInitialed = false;
        StorageVolumes volumes = new StorageVolumes(context);
        // A null path array leaves every static directory field untouched and reports false.
        final String[] volumePaths = volumes.getVolumePaths();
        if (volumePaths == null) {
            return false;
        }
        for (int i = 0; i < volumePaths.length; i++) {
            // Index 0 always becomes primaryDownloadDir, created if missing.
            if (i == 0) {
                // 第一个存储路径为本地存储路径
                primaryDownloadDir = volumePaths[i] + File.separator + "Android/data/" + context.getPackageName()
                        + File.separator + "files/download" + File.separator;
                File locationFileFile = new File(primaryDownloadDir);
                if (locationFileFile == null || !locationFileFile.exists()) {
                    locationFileFile.mkdirs();
                }

            }

            // Only index 1 can become the secondary dir, and only when hasContent accepts its
            // path; any later volume is ignored.
            if (i == 1 && hasContent(volumePaths[i])) {
                // 第二个存储路径为SD卡则存储dir为sd卡
                secondaryDownloadDir = volumePaths[i] + File.separator + "Android/data/" + context.getPackageName()
                        + File.separator + "files/download" + File.separator;
                File locationFileFile = new File(secondaryDownloadDir);
                if (locationFileFile == null || !locationFileFile.exists()) {
                    locationFileFile.mkdirs();
                }

                sdCardAvailable = true;
                return true;
            }
        }

        return isInitialed;
    }

    public static boolean hasEnoughSpace(String str) {
        double xSize = 0; //空闲
        double ySize = 0; //总大小

        List<Double> spaceInfo = getSpaceInfo(str);
        if (spaceInfo != null) {
            xSize = spaceInfo.get(availableIndex);
            ySize = spaceInfo.get(totalIndex);
        }

        DecimalFormat df = null;
        // The pattern only changes zero padding; the real test is whether free space rounds to
        // zero at two decimals. 0.004 GB formats as "0.00" and gives false, while 12.3 GB formats
        // as "12.30" and gives true.
        if (xSize > 10) {
            df = new DecimalFormat("00.00");
        } else {
            df = new DecimalFormat("0.00");
        }

        if (!df.format(xSize).equals("0.00") && !df.format(xSize).equals("00.00")) {

            return true;
        }
        return false;
    }

    /**
     * 判断路径是否存在且长度不为0
     *
     * @param path 路径
     * @return 是否存在内容
     */
    public static boolean hasContent(String path) {

        File dir = new File(path);
        if (dir != null && dir.exists()) {
            // For an existing path, File.length must be non-zero for the path to count as having
            // content.
            if (0 != dir.length()) { //有内容
                return true;
            }
        }

        return false;
    }

    public static String formatSpaceInfo(String str) {
        double xSize = 0; //空闲
        double ySize = 0; //总大小

        List<Double> spaceInfo = getSpaceInfo(str);
        if (spaceInfo != null) {
            xSize = spaceInfo.get(availableIndex);
            ySize = spaceInfo.get(totalIndex);
        }


        DecimalFormat df = null;
        // The pattern is chosen by free space and applied to both numbers: 3.5 free of 64 total
        // gives "可用3.50G/共64.00G".
        if (xSize > 10) {
            df = new DecimalFormat("00.00");
        } else {
            df = new DecimalFormat("0.00");
        }

        return "可用" + df.format(xSize) + "G/共" + df.format(ySize) + "G";
    }

    public static float getUsedSpaceRatio(String str) {
        double xSize = 0; //空闲
        double ySize = 0; //总大小

        List<Double> spaceInfo = getSpaceInfo(str);
        if (spaceInfo != null) {
            xSize = spaceInfo.get(availableIndex);
            ySize = spaceInfo.get(totalIndex);
        }

        // The used fraction is one minus the free share: 16 GB free of 64 GB gives 0.75.
        return (float) (1 - (xSize / ySize));

    }

    /**
     * 根据路径找当前容量状态
     */
    public static List<Double> getSpaceInfo(String str) {

        List<Double> spaceInfo = new ArrayList<Double>();
        double xSize = 0; //空闲
        double ySize = 0; //总大小
        // A null or missing path yields [0.0, 0.0], so the result always has the two entries that
        // callers index.
        if (str != null && fileExists(str)) {
            StatFs statfs = new StatFs(str);
            double blockSize = statfs.getBlockSize();
            double blockCount = statfs.getBlockCount();
            double availableBlocks = statfs.getAvailableBlocks();
            // Sizes are in GiB: 262144 free blocks of 4096 bytes are 1073741824 bytes, exactly
            // 1.0.
            double gb = 1024 * 1024 * 1024;
            xSize = (availableBlocks * blockSize) / gb;
            ySize = (blockCount * blockSize) / gb;
            spaceInfo.add(xSize);
            spaceInfo.add(ySize);
        } else {
            spaceInfo.add(0d);
            spaceInfo.add(0d);
        }
        return spaceInfo;

    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(String fileName) {
        File file = new File(fileName);
        return fileExists(file);

    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }


    public static boolean pathExists(String path) {
        return fileExists(toFile(path));
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static File toFile(String path) {
        // Blank paths map to null, which fileExists and writeText treat as false.
        return isBlank(path) ? null : new File(path);
    }

    public static boolean writeText(String path, String text, boolean append) {
        return writeText(toFile(path), text, append);
    }

    public static boolean writeText(File file, String text, boolean append) {
        boolean result = false;
        // createFile first makes the file and any missing parent directories; a directory already
        // at the path makes it fail, so nothing is written.
        if (file != null && text != null && createFile(file)) {
            BufferedWriter writer = null;
            try {
                // append true adds to the end of the file; false replaces its contents.
                writer = new BufferedWriter(new FileWriter(file, append));
                writer.write(text);
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 若file是文件且存在则返回true，若file不存在，则创建文件及其父文件夹并返回结果
     */
    public static boolean createFile(File file) {
        boolean result = false;
        if (file != null) {
            if (file.exists()) {
                // A directory already at the path gives false rather than creating anything.
                result = file.isFile();
            } else {
                File parent = file.getParentFile();
                if (ensureDirectory(parent)) {
                    try {
                        result = file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * 若目录不存在则创建目录，若存在则判断file是否是目录
     */
    public static boolean ensureDirectory(File file) {
        // A path that exists as a regular file gives false; a missing one is created with all its
        // parents.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());

    }
}
