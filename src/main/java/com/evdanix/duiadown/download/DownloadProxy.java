/*
 * Routes download actions for DownTaskEntity items to one GenseeDownControl and keeps two static
 * caches in step, DownloadInfoCache's info map and DownTaskCache's task map, both looked up by
 * file name. startDownload records the status and asks the controller for the URL. deleteDownload
 * removes from the downloader and the info map only. updateStatus writes a checked status code to
 * whichever entries exist. onClickAction toggles an item: 100, 200 and 500 become 300, and 300
 * becomes 100 depending on network type and two static DownloadConfig flags, sometimes only after
 * a dialog; when both cache entries exist, only the info entry is changed.
 */
package com.evdanix.duiadown.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evdanix.download.config.DownloadConfig;
import com.evdanix.download.config.DownloadStatus;
import com.evdanix.download.info.DownloadInfo2;
import com.evdanix.download.control.DownloadInfoCache;
import com.evdanix.download.control.GenseeDownControl;
import com.evdanix.duiadown.AppPreferences;
import com.evdanix.duiadown.DownTaskCache;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.tencent.mars.xlog.Log;

public class DownloadProxy{
    /**
     * Built once in the constructor; every transfer operation here goes through it or through its
     * getDownLoader().
     */
    private GenseeDownControl downloader;
    private Context context;
    public DownloadProxy(Context context){
        this.context = context;
        downloader = new GenseeDownControl(context);
    }

    /**
     * Only delegates to DownloadInfoCache.loadFromDownloads; neither the downloader nor the task
     * map is touched here.
     */
    public void clearAll(){
        DownloadInfoCache.loadFromDownloads();
    }

    /**
     * A null entity or a null URL returns without saving anything. Otherwise the status is saved
     * under the URL and file name first, and only then is the request made.
     */
    public void startDownload(DownTaskEntity entity){
        if (entity == null || entity.getDownUrl() == null) {
            return;
        }
        DownloadInfoCache.saveStatus(entity.getDownUrl(), entity.getFileName(),entity.getStatus());
        downloader.requestVodObject(entity.getDownUrl());
    }

    /**
     * Only a null entity is rejected, so a null URL is still passed to delete. The DownTaskCache
     * entry is left in place; only the info map loses the file name.
     */
    public void deleteDownload(DownTaskEntity entity){
        if(entity == null){
            return;
        }

        downloader.getDownLoader().delete(entity.getDownUrl());
        DownloadInfoCache.getInfoMap().remove(entity.getFileName());
    }

    public void updateStatus(DownTaskEntity entity, int status){
        if(entity == null){
            return;
        }
        // The null check comes first, so a null entity with an unknown code returns quietly
        // instead of throwing.
        if(!DownloadStatus.isKnownCode(status)){
            throw new IllegalArgumentException("DOWN状态码异常--》"+status);
        }
        DownloadInfo2 downloadInfo2 = DownloadInfoCache.getInfoMap().get(entity.getFileName());
        // The passed entity itself is never updated; only the cached entries are. If the task map
        // holds a different object under the same file name, the argument keeps its old status.
        DownTaskEntity entity1 = DownTaskCache.getTaskMap().get(entity.getFileName());
        if(downloadInfo2 != null){
            downloadInfo2.setStatus(status);
            // Only 300 also stops the transfer, and only when an info entry exists. The URL comes
            // from the task-map entry when there is one, else from the argument.
            if (status == 300) {
                downloader.getDownLoader().stop(entity1 != null ? entity1.getDownUrl() : entity.getDownUrl());
            }
        }
        if(entity1 != null){
            entity1.setStatus(status);
        }
    }

    /**
     * 下载item点击事件
     */
    public void onClickAction(final Context ctx, DownTaskEntity downTaskEntity) {
        // Both log calls run before the null check, so a null item is still logged under two tags.
        Log.e("GenseeDownProxy","--clickAction--DownTaskEntity:"+downTaskEntity);
        Log.i("DUIA_","--clickAction--DownTaskEntity:"+downTaskEntity);
        if(downTaskEntity == null){
            return;
        }

        // The task-map branch runs only when there is no info entry, so an item present in both
        // caches is toggled through the info entry alone.
        final DownloadInfo2 downloadInfo2 = DownloadInfoCache.getInfoMap().get(downTaskEntity.getFileName());
        DownTaskEntity entity1 = DownTaskCache.getTaskMap().get(downTaskEntity.getFileName());
        if(downloadInfo2 != null){
            switch (downloadInfo2.getStatus()) {
                // 100 and 500 become 300 without any stop call. 200 first stops the transfer at
                // the info entry's own URL and then becomes 300. Example: status 200 leads to
                // stop(url) and then status 300.
                case 100:
                case 500:
                    downloadInfo2.setStatus(300);
                    break;
                case 200:
                    downloader.getDownLoader().stop(downloadInfo2.getDownloadUrl());
                    downloadInfo2.setStatus(300);
                    break;
                case 300:
                    // spareB:1 允许继续下载；2 不允许
                    NetworkWatcher.NetType netType = NetworkWatcher.getInstance().netType;
                    // On mobile, three routes: with spareIntC 1 and spareIntB 1 the item resumes
                    // at once with a warning toast; with spareIntC 1 and any other spareIntB a
                    // confirm dialog appears; with any other spareIntC a dialog asks to enable
                    // mobile caching.
                    if (netType == NetworkWatcher.NetType.MOBILE) {
                        if (DownloadConfig.spareIntC == 1) { // spareC: 用户是否已经给过APP流量权限 ： 0-没有，1-有
                            if (DownloadConfig.spareIntB == 1) {
                                ToastUtil.showToast("2G/3G/4G网络下缓存可能产生超额流量费");
                                downloadInfo2.setStatus(100);
                            } else {
                                new AlertDialog.Builder(ctx).setMessage("2G/3G/4G网络下缓存可能产生超额流量费，是否继续")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Setting 2 still fails the == 1 test above, so the
                                                // next click on mobile shows this dialog again; the
                                                // status stays at 300.
                                                DownloadConfig.spareIntB = 2;
                                            }
                                        }).setPositiveButton("继续缓存", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DownloadConfig.spareIntB = 1;
                                        // Runs after onClickAction has returned, so the
                                        // end-of-click log shows 300, not the value chosen here.
                                        downloadInfo2.setStatus(100);
                                    }
                                }).create().show();
                            }
                        } else {
                            new AlertDialog.Builder(ctx).setMessage("使用2G/3G/4G网络缓存可能产生超额流量费，确定要开启吗？开启后，可在设置界面重新关闭。")
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DownloadConfig.spareIntB = 1;
                                    DownloadConfig.spareIntC = 1;
                                    downloadInfo2.setStatus(100);
                                    // Only NET_ALLOW is written to preferences; the two static
                                    // flags change in memory only.
                                    AppPreferences.getInstance().putBoolean(ctx, "NET_ALLOW", true);
                                }
                            }).create().show();
                        }
                    }else if(netType == NetworkWatcher.NetType.NONE){
                        // With no network the status stays at 300 and only a toast is shown.
                        ToastUtil.showToast("暂无网络连接！");
                    } else {
                        // Any network type other than mobile or none resumes straight to 100
                        // without a prompt.
                        downloadInfo2.setStatus(100);
                    }
                    break;
                // Any other status code leaves the item unchanged.
                default:
                    break;
            }
            Log.e("GenseeDownProxy","--clickAction--DownloadInfo end:"+downloadInfo2);
        }else if(entity1 != null){
            switch (entity1.getStatus()) {
                case 100:
                case 500:
                    entity1.setStatus(300);
                    break;
                case 200:
                    // Unlike the info branch, 200 here only changes the status; no stop call is
                    // made.
                    entity1.setStatus(300);
                    break;
                case 300:
                    // spareB:1 允许继续下载；2 不允许
                    NetworkWatcher.NetType netType = NetworkWatcher.getInstance().netType;
                    if (netType == NetworkWatcher.NetType.MOBILE) {
                        if (DownloadConfig.spareIntC == 1) { // spareC: 用户是否已经给过APP流量权限 ： 0-没有，1-有
                            if (DownloadConfig.spareIntB == 1) {
                                ToastUtil.showToast("2G/3G/4G网络下缓存可能产生超额流量费");
                                entity1.setStatus(100);
                            } else {
                                new AlertDialog.Builder(ctx).setMessage("2G/3G/4G网络下缓存可能产生超额流量费，是否继续")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                DownloadConfig.spareIntB = 2;
                                            }
                                        }).setPositiveButton("继续缓存", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DownloadConfig.spareIntB = 1;
                                        entity1.setStatus(100);
                                    }
                                }).create().show();
                            }
                        } else {
                            new AlertDialog.Builder(ctx).setMessage("使用2G/3G/4G网络缓存可能产生超额流量费，确定要开启吗？开启后，可在设置界面重新关闭。")
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DownloadConfig.spareIntB = 1;
                                    DownloadConfig.spareIntC = 1;
                                    entity1.setStatus(100);
                                    AppPreferences.getInstance().putBoolean(ctx, "NET_ALLOW", true);
                                }
                            }).create().show();
                        }
                    }else if(netType == NetworkWatcher.NetType.NONE){
                        ToastUtil.showToast("暂无网络连接！");
                    } else {
                        entity1.setStatus(100);
                    }
                    break;
                default:
                    break;
            }
            // Logs the argument, not entity1, so the status shown may not be the one just written.
            Log.e("GenseeDownProxy","--clickAction--DownTaskEntity end:"+downTaskEntity);
        }
    }

}
