/*
 * Singleton entry point for offline downloads: start2 copies network preferences into
 * DownloadConfig, initializes DownTaskController and DownTaskCache, then either polls the
 * controller for a few seconds or starts DuiaDownService for ongoing refreshes. New tasks are
 * validated, keyed by a file name derived from their URL and stored through DownTaskCache, except
 * recording tasks (type 99), which go to RecordDownHelper. Per-task calls look tasks up in the
 * cache map by file name and delegate to the controller. Bulk resume and pause run on background
 * threads, and onNetworkChanged picks between them using the flags loaded by loadNetPrefs, so
 * start2 should run before the rest.
 */
package com.evdanix.duiadown;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evdanix.download.config.DownloadConfig;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.ShareHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.evdanix.tool_core.util.CacheDirProvider;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 下载管理类
 */

public class DownManager {

    private DownManager() {
    }

    public static final DownManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and the JVM's class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final DownManager INSTANCE = new DownManager();
    }
    
    /**
     * 启动方法
     *
     */
    public void start2(Context context,String... params) {
        //加载网络权限
        loadNetPrefs(context);
        // The controller is set up before the cache, whose loading step calls back into the
        // controller through onTasksLoaded.
        DownTaskController.getInstance().init(context);
        DownTaskCache.init();
        // Any first parameter other than "loop" selects the short-lived timer; no parameters, or
        // "loop", start the service instead.
        if(params!=null&&params.length!=0&&!params[0].equals("loop")){
            scheduleRefresh();
        }else{
            startDownService(context);
        }
    }

    /**
     * 权限配置信息
     * @param context
     */
    public void loadNetPrefs(Context context) {
        // NET_ALLOW defaults to off (-1) and NET_AUTO to on (1). spareIntC gates downloading on
        // mobile data in onNetworkChanged; spareIntD gates auto-resume on WiFi and the status
        // reset in DownTaskCache.loadTasks.
        boolean net_allow = AppPreferences.getInstance().getBoolean(context,"NET_ALLOW",false);//权限状态
        boolean net_auto = AppPreferences.getInstance().getBoolean(context,"NET_AUTO",true);
        DownloadConfig.spareIntC = net_allow ? 1 : -1;
        DownloadConfig.spareIntD = net_auto ? 1 : -1;
    }

    /**
     * 更新存储路径
     *
     */
    public void updateStoragePath(){
        // SD mode 3 is chosen only when the card is available and storageType is 1, otherwise
        // phone storage; the phone setting never tries the card; any other value prefers phone
        // storage, then the card. When no branch matches, the previous storageMode and downloadDir
        // stay as they were.
        if(ShareHelper.getLoginStorageLocation().equals("SDCARD_STORAGE")){
            if(CacheDirProvider.sdCardAvailable && CacheDirProvider.storageType==1){
                DownloadConfig.storageMode = 3;//手机转SD
                DownloadConfig.downloadDir = CacheDirProvider.secondaryDownloadDir + "duialiving" + File.separator;
            }else if(!TextUtils.isEmpty(CacheDirProvider.primaryDownloadDir)){
                DownloadConfig.storageMode = 2;//手机存储
                DownloadConfig.downloadDir = CacheDirProvider.primaryDownloadDir + "duialiving" + File.separator;
            }
        }else if(ShareHelper.getLoginStorageLocation().equals("PHONE_STORAGE")){
            if(!TextUtils.isEmpty(CacheDirProvider.primaryDownloadDir)){
                DownloadConfig.storageMode = 2;//手机存储
                DownloadConfig.downloadDir = CacheDirProvider.primaryDownloadDir + "duialiving" + File.separator;
            }
        }else{
            //以手机存储为第一优先级
            if(!TextUtils.isEmpty(CacheDirProvider.primaryDownloadDir)){
                DownloadConfig.storageMode = 2;//手机存储
                DownloadConfig.downloadDir = CacheDirProvider.primaryDownloadDir + "duialiving" + File.separator;
            }else if(CacheDirProvider.sdCardAvailable && CacheDirProvider.storageType==1){
                DownloadConfig.storageMode = 3;//手机转SD
                DownloadConfig.downloadDir = CacheDirProvider.secondaryDownloadDir + "duialiving" + File.separator;
            }
        }
    }
    /**
     * 启动服务--，服务内部开启定时器刷新
     *
     */
    private void startDownService(Context context){
        Intent it = new Intent(context,DuiaDownService.class);
        context.startService(it);
    }

    /**
     * 启动定时器
     */
    private void scheduleRefresh() {
        //使用countDownTimer实现，轮询功能
        CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long l) {
                DownTaskController.getInstance().refresh();
            }
            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }
    /**
     * 添加更新监听器
     *
     */
    public void addCallback(String key, DownloadListener callBack) {
        DownTaskController.getInstance().addCallback(key,callBack);
    }

    /**
     * 停止下载
     *
     */
    public void cancelTask(String fileName) {
        DownTaskController.getInstance().stopTask(fileName);
    }

    /**
     * 创建下载任务
     *
     */
    public int createAndAddTask(int downType,long courseId, int skuId, String skuName, @NonNull String classId,
                                @NonNull String classname,@NonNull String classimg,@NonNull int classArg1, @NonNull String videoid, @NonNull String roomid,
                                @NonNull String downurl, @NonNull String chaptername, 
                                int chapterorder, @NonNull String courseName, 
                                int courseorder, @NonNull String videoLength, @NonNull String player_type) {

        // skuId is stored as a string, and status 100 marks the task ready; the return value is
        // addDown's result code.
        DownTaskEntity item = new DownTaskEntity();
        item.setDownType(downType);
        item.setSkuId(skuId+"");
        item.setSkuName(skuName);
        item.setClassID(classId);
        item.setClassName(classname);
        item.setClassImg(classimg);
        item.setClassArg1(classArg1);
        item.setCourseId(courseId);
        item.setVideoId(videoid);
        item.setRoomId(roomid);
        item.setDownUrl(downurl);
        item.setChapterName(chaptername);
        item.setChapterOrder(chapterorder);
        item.setCourseName(courseName);
        item.setCourseOrder(courseorder);
        item.setStatus(100);//准备下载
        item.setVideo_videoLength(videoLength);
        item.setVideo_player_type(player_type);
        //加入下载列表
        return addDown(item);
    }

    /**
     * 加入一个下载任务
     *
     */
    public int addDown(DownTaskEntity taskItem) {
        // Result codes: 30 for null, 40 for missing fields (also shows a toast), 20 when the file
        // name is already queued, 10 when added, and 0 for any type other than 10, 20 or 99.
        if(taskItem ==null){
            Log.e("DuiaDownManager","addDown taskItem==null");
            return 30;
        }else{
            //任务内容不对
            if(taskItem.getDownType() ==0||taskItem.getStatus() ==0||
                    taskItem.getCourseId()==0|| TextUtils.isEmpty(taskItem.getClassID())
                    ||TextUtils.isEmpty(taskItem.getClassName())|| TextUtils.isEmpty(taskItem.getDownUrl())
                    ||TextUtils.isEmpty(taskItem.getChapterName())
                    ||TextUtils.isEmpty(taskItem.getCourseName())){
                ToastUtil.showToast("暂不支持下载！");
                Log.e("DuiaDownManager","addDown taskItem 缺少必要属性 ==》"+taskItem.toString());
                return 40;//任务内容不对
            }
            if(taskItem.getDownType()== 10 || taskItem.getDownType()== 20){//视频或者文本下载
                // The same URL always yields the same name, which is what lets hasTask detect a
                // duplicate request.
                String fileName = generateFileName(taskItem.getDownUrl());
                taskItem.setFileName(fileName);
                if(taskItem.getDownType()== 10){//视频
                    // DownTaskCache.removeDeletedTasks later checks these paths: for video the
                    // path itself or path plus "_finish", for text the path with its extension
                    // cut.
                    taskItem.setFilePath(DownloadConfig.downloadDir +"0"+File.separator+taskItem.getDownUrl());
                }else if(taskItem.getDownType()== 20){//文本
                    taskItem.setFilePath(DownloadConfig.downloadDir+taskItem.getFileName());
                }
                //是否已经存在
                if(hasTask(fileName)){
                    Log.e("DuiaDownManager","is aready on down task");
                    return 20;
                }else{
                    //加入
                    DownTaskCache.addTask(taskItem);
                    Log.e("DuiaDownManager","add to down task"+taskItem);
                    return 10;
                }
            }else if(taskItem.getDownType()== 99){//生成录播
                // Recording tasks get a file name but no path, skip the duplicate check and always
                // return 10.
                taskItem.setFileName(generateFileName(taskItem.getDownUrl()));

                com.evdanix.record.RecordDownHelper.addTask(taskItem);

                return 10;
            }
        }
        return 0;//未知状态
    }
    
    /**
     * 获取文件名
     *
     */
    public String generateFileName(String downurl) {
        // Uses String.hashCode, which can be negative, so a name such as "data-57.zip" is
        // possible.
        return "data"+String.valueOf(downurl.hashCode())+".zip";
    }

    /**
     * 判断任务列表是否存在
     *
     */
    public boolean hasTask(String fileName){
        return DownTaskCache.getTaskMap().containsKey(fileName);
    }
    
    /**
     * 刷新文本下载任务状态
     *
     */
    public void updateStatus(String fileName,int status){
        // An unknown name yields null, which the overload ignores.
        updateStatus(DownTaskCache.getTaskMap().get(fileName),status);
    }

    public void updateStatus(DownTaskEntity item,int status){
        if(item==null){
            return;
        }
        DownTaskController.getInstance().updateStatus(item,status);
    }


    /**
     * 开启任务
     * @param fileName
     */
    public void startTask(Context context, String fileName) {
        // An unknown name yields null, which the overload ignores.
        startTask(context,DownTaskCache.getTaskMap().get(fileName));
    }
    public void startTask(Context context, DownTaskEntity item) {
        if(item==null){
            return;
        }
        DownTaskController.getInstance().startTask(context,item);
    }

    /**
     * 启动所有任务
     *
     */
    public void resumeAll(){
        // For types 10 and 20, every status except 400, 12 and 200 becomes 100; type 99 becomes
        // 100 unless 400 or 12, even from 200. RecordDownHelper.startAll runs once if any type 99
        // task exists; other types are skipped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Collection<DownTaskEntity> list = DownTaskCache.getTaskMap().values();
                List<DownTaskEntity> recordDownList = new ArrayList<>();
                for(DownTaskEntity item:list){
                    if(item.getDownType()== 10 || item.getDownType()== 20){
                        if(item.getStatus()!=400 && item.getStatus()!=12&&item.getStatus()!=200){
                            DownTaskController.getInstance().updateStatus(item,100);
                        }
                    }else if(item.getDownType()== 99){//录播下载任务
                        if(item.getStatus()!=400 && item.getStatus()!=12){
                            DownTaskController.getInstance().updateStatus(item,100);
                        }
                        recordDownList.add(item);
                    }
                }
                if(!recordDownList.isEmpty()){//开启录播下载任务
                    com.evdanix.record.RecordDownHelper.startAll();
                }
            }
        }).start();
    }

    /**
     * 暂停所有任务
     *
     */
    public void pauseAll(){
        // Mirrors resumeAll with status 300: types 10 and 20 skip 400, 12 and 300, while type 99
        // skips only 400 and 12 and triggers RecordDownHelper.stopAll once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Collection<DownTaskEntity> downlist =DownTaskCache.getTaskMap().values();
                List<DownTaskEntity> recordDownList = new ArrayList<>();
                for(DownTaskEntity item:downlist){
                    if(item.getDownType()== 10 || item.getDownType()== 20){
                        if(item.getStatus()!=400 && item.getStatus()!=12&&item.getStatus()!=300){
                            DownTaskController.getInstance().updateStatus(item,300);
                        }
                    }else if(item.getDownType()== 99){//录播下载任务
                        if(item.getStatus()!=400 && item.getStatus()!=12){
                            DownTaskController.getInstance().updateStatus(item,300);
                        }
                        recordDownList.add(item);
                    }
                }
                if(!recordDownList.isEmpty()){//终止录播下载任务
                    com.evdanix.record.RecordDownHelper.stopAll();
                }
            }
        }).start();
    }

    /**
     * 通过文件名移除任务
     */
    public void removeTask(String mDownTaskFileName) {
        deleteTask(DownTaskCache.getTaskMap().get(mDownTaskFileName));
    }
    /**
     * 删除任务
     *
     */
    public void deleteTask(DownTaskEntity taskItem) {

        // Removes the entry from the memory map, then its database row by file name, then lets the
        // controller delete the task itself.
        if(taskItem==null){
            return;
        }
        //移除任务列表及数据库记录
        DownTaskCache.getTaskMap().remove(taskItem.getFileName());
        DownTaskCache.deleteTask(taskItem.getFileName());
        //删除任务
        DownTaskController.getInstance().deleteTask(taskItem);
    }

    public void onNetworkChanged(NetworkWatcher.NetType netType) {
        // No network pauses everything. Mobile with spareIntC 1 resumes when the controller
        // reports a usable network, else pauses and warns. Mobile without it pauses after a delay
        // of speedLimit ms on the main thread, warning only when spareIntB is positive.
        if(NetworkWatcher.NetType.NONE == netType){//网络断开
            //暂停所有任务，若手动暂停，网络再次打开的时候，也将开始下载
            pauseAll();
        }else if(NetworkWatcher.NetType.MOBILE == netType){//移动网络
            if(DownloadConfig.spareIntC==1){
                if(DownTaskController.getInstance().isNetworkAvailable()){
                   resumeAll();
                }else{
                    pauseAll();
                    ToastUtil.showToast("当前网络异常");
                }
            }else{
                //增加延迟弹出
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(DownloadConfig.spareIntB>0){
                            ToastUtil.showToast("2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费！");
                        }
                        pauseAll();
                    }
                },DownloadConfig.speedLimit);
            }
        }else if(NetworkWatcher.NetType.WIFI == netType){//Wifi，正常下载
            // Tasks resume on WiFi only when auto-download (spareIntD) is 1, but the delayed toast
            // still shows whenever spareIntB is positive.
            if(DownloadConfig.spareIntD==1){
                //网络是WiFi，自动下载时启动所有任务
                resumeAll();
            }
            //增加延迟弹出
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(DownloadConfig.spareIntB>0){
                        ToastUtil.showToast("已切换到WiFi网络，自动为您下载离线任务");
                    }
                }
            },DownloadConfig.speedLimit);
        }
    }
}
