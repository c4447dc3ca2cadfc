/*
 * Holds static download settings and, once when the class is first used, chooses where downloads
 * are stored. The storage preference read from ShareHelper selects external storage (mode 3), the
 * primary download directory (mode 2) or the app cache default (mode 1), and downloadDir follows
 * that choice. Other classes read these fields directly.
 */
package com.evdanix.download.config;

import android.text.TextUtils;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ShareHelper;
import com.evdanix.tool_core.util.CacheDirProvider;

import java.io.File;

/**
 *
 * 描述：下载相关配置
 */

public class DownloadConfig {
    //下载存储路径
    public static int storageMode = 1;
    /**
     * This is the default used when no branch of the static block applies. Field initializers run
     * before the static block, which may overwrite it. AppContext must already hold a context when
     * this class loads.
     */
    public static String downloadDir = AppContext.getContext().getCacheDir()
            + File.separator
            + "files/download" + File.separator;


    public static int concurrentCount = 1;

    public static int speedLimit = 1000;

    public static int spareIntA = -1;
    public static int spareIntB = -1;
    public static int spareIntC = -1;
    public static int spareIntD = -1;
    //download status table 包含的状态码
    public static final int[] statusCodes = {100, 200, 300, 400, 500,
    										  10, 11, 12, 13};
    
    
    static {
    	//设置存储路径
    	 if (ShareHelper.getLoginStorageLocation().equals(
                 "SDCARD_STORAGE")) {
             // External storage is picked only when the card is available and storageType is 1.
             // Otherwise a non-empty primary directory is used, and with neither the cache default
             // stays.
             if (CacheDirProvider.sdCardAvailable == true && CacheDirProvider.storageType == 1) {
            	 storageMode = 3;
            	 downloadDir = CacheDirProvider.secondaryDownloadDir + "duialiving" + File.separator;
             }else{
	             if (!TextUtils.isEmpty(CacheDirProvider.primaryDownloadDir)){
	            	 storageMode = 2;
	            	 downloadDir = CacheDirProvider.primaryDownloadDir + "duialiving" + File.separator;
	             }
             }
         } else if (ShareHelper.getLoginStorageLocation().equals(
                 "PHONE_STORAGE")) {
             if (!TextUtils.isEmpty(CacheDirProvider.primaryDownloadDir)) {
            	 storageMode = 2;
            	 downloadDir = CacheDirProvider.primaryDownloadDir + "duialiving" + File.separator;
             }
         } else {
             // With no stored preference, the primary directory wins over external storage.
             if (!TextUtils.isEmpty(CacheDirProvider.primaryDownloadDir)) {
            	 storageMode = 2;
            	 downloadDir = CacheDirProvider.primaryDownloadDir + "duialiving" + File.separator;
             } else if (CacheDirProvider.sdCardAvailable == true && CacheDirProvider.storageType == 1) {
            	 storageMode = 3;
            	 downloadDir = CacheDirProvider.secondaryDownloadDir + "duialiving" + File.separator;
             }
         }
	}
    
}
