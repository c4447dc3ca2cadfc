/*
 * Initialises the Gensee VodSite and builds a VodDownLoader that writes into
 * DownloadConfig.downloadDir and reports to the listener it is given.
 */
package com.evdanix.download.control;

import android.content.Context;

import com.evdanix.download.config.DownloadConfig;
import com.gensee.download.VodDownLoader;
import com.gensee.taskret.OnTaskRet;
import com.gensee.vod.VodSite;
import com.tencent.mars.xlog.Log;

/**
 * 描述：Gensee 视频下载器生成工厂
 */
public class GenseeDownLoaderFactory {

    private VodDownLoader downLoader;

    public VodDownLoader getDownLoader() {
        return downLoader;
    }

    public GenseeDownLoaderFactory(Context context, VodDownLoader.OnDownloadListener listener) {
        initDownLoader(context, listener);
    }

    private void initDownLoader(Context context, VodDownLoader.OnDownloadListener listener) {
        VodSite.init(context, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean isOk, int ret, String msg) {

            }
        });

        // Reading DownloadConfig here runs its static block if it has not run yet, so the storage
        // choice is fixed before the downloader gets its directory.
        downLoader = VodDownLoader.instance(context, listener, DownloadConfig.downloadDir);
        Log.e("VodDownLoad", "DOWNLOAD_DIR:" + DownloadConfig.downloadDir);
    }

}
