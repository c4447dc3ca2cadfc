/*
 * Keeps static in-memory indexes of download tasks backed by a database table reached through
 * DbHelp: taskMap maps file name to task, classFiles maps class id to file names. init loads the
 * table once while the map is empty, normalizes resumable statuses to the auto-download setting,
 * then prunes tasks whose files are gone from disk. addTask writes the row before updating both
 * maps, and updateProgress copies downloader progress onto the matching task and persists it.
 */
package com.evdanix.duiadown;

import android.text.TextUtils;

import com.evdanix.download.DownloadManager;
import com.evdanix.download.config.DownloadConfig;
import com.evdanix.download.control.DownloadInfoCache;
import com.evdanix.download.info.DownloadInfo2;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.dao.DownTaskEntityDao;
import com.evdanix.textdown.utils.DbHelp;
import com.evdanix.tool_core.util.AlarmScheduler;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件下载管理类  项目中所有文本下载列表
 */

public class DownTaskCache {


    /**
     * A ConcurrentHashMap, so DownManager's background threads can iterate it while entries are
     * added or removed.
     */
    private static Map<String, DownTaskEntity>  taskMap = new ConcurrentHashMap<>();//全局任务列表<文件名,下载任务>
    /**
     * The per-class lists are plain ArrayLists; only the outer map is concurrent.
     */
    private static  Map<String, List<String>> classFiles = new ConcurrentHashMap<>(); //按照班级分目录维护<班级id,文件列表>


    public static void init(){
        if(taskMap ==null){
            taskMap = new ConcurrentHashMap<>();
        }

        if(classFiles ==null){
            classFiles = new ConcurrentHashMap<>();
        }

        loadTasks();

        removeDeletedTasks();
    }

    /**
     * 加载已经创建的任务
     */
    private static void loadTasks() {

        // Loads only while the map is empty, so later init calls neither reload nor duplicate
        // entries, and onTasksLoaded fires only after a real load.
        if(taskMap.size()<=0){
            List<DownTaskEntity> list = DbHelp.getInstance().getDaoSession().
                    getDownTaskEntityDao().loadAll();
            if(list!=null){
                for(DownTaskEntity item:list){
                    // Rows without a valid file name are skipped, since the name is the map key.
                    if(item!=null && AlarmScheduler.isValidString(item.getFileName())){
                        Log.e("DuiaDownData","DuiaDownData init"+item);

                        // Statuses 100, 200 and 300 become 100 when auto-download is on and 300
                        // otherwise; e.g. a stored 200 with spareIntD -1 loads as 300, while 400
                        // and 12 are kept.
                        if(item.getStatus()==100||item.getStatus()==200||item.getStatus()==300){
                            if( DownloadConfig.spareIntD ==1){
                                item.setStatus(100);
                            }else {
                                item.setStatus(300);
                            }
                        }
                        Log.e("DuiaDownData","DuiaDownData init----"+DownloadConfig.spareIntD +":"+item);
                        putTask(item);
                        addToClassFiles(item);
                    }
                }
            }
            DownTaskController.getInstance().onTasksLoaded();
        }

    }

    /**
     * 删除已经被删除的任务
     */
    private static void removeDeletedTasks() {
        // Removing through the iterator is allowed on ConcurrentHashMap and does not disturb the
        // ongoing loop.
        Iterator<Map.Entry<String,DownTaskEntity>> sIterator =  taskMap.entrySet().iterator();
        while(sIterator.hasNext()){
            Map.Entry<String,DownTaskEntity> entry =sIterator.next();
            String key = entry.getKey();
            DownTaskEntity item = entry.getValue();
            if(key==null || item==null){
                sIterator.remove();
                continue;
            }

            // Only tasks in status 400 or 12 are checked against the disk.
            if(item.getStatus()==400||item.getStatus()==12){
                String filePath = item.getFilePath();
                File f = null;
                // A video counts as present if either the path or path plus "_finish" exists; a
                // text task checks the path minus its last extension, e.g. ".../data12.zip"
                // becomes ".../data12".
                if(item.getDownType()== 10){
                    f = new File(filePath);
                    if(f!=null && !f.exists()){
                        f = new File(filePath+"_finish");
                    }
                }else if(item.getDownType()== 20){
                    String filePath2 = filePath.substring(0,filePath.lastIndexOf("."));
                    f =new File(filePath2);
                }
                // A missing file removes the task from the map, its class list, the database and
                // the matching downloader cache.
                if(f!=null&&!f.exists()&&item.getFileName()!=null){
                    sIterator.remove();
                    if(classFiles.get(item.getClassID())!=null) classFiles.get(item.getClassID()).remove(item.getFileName());
                    deleteTask(key);
                    if(item.getDownType()== 10){
                        if(DownloadInfoCache.getInfoMap()!=null && DownloadInfoCache.getInfoMap().containsKey(item.getFileName())){
                            DownloadInfoCache.getInfoMap().remove(item.getFileName());
                        }
                    }else if(item.getDownType()== 20){
                        if(DownloadManager.getTasks()!=null && DownloadManager.getTasks().containsKey(item.getFileName())){
                            DownloadManager.getTasks().remove(item.getFileName());
                        }
                    }
                    Log.e("DUIA_DOWN:","item is delete:"+item.toString());
                }
            }
        }
    }

    public static Map<String, DownTaskEntity> getTaskMap() {
        return taskMap;
    }

    public static Map<String, List<String>> getClassFiles() {
        return classFiles;
    }

    private static void putTask(DownTaskEntity item) {
        if(taskMap==null){
            taskMap = new ConcurrentHashMap<>();
        }
        // A task with the same file name replaces the earlier entry.
        taskMap.put(item.getFileName(),item);
    }

    private static void addToClassFiles(DownTaskEntity item) {
        if(classFiles==null){
            classFiles = new ConcurrentHashMap<>();
        }
        // A class's list is created when its first file is added.
        List<String> list = classFiles.get(item.getClassID());
        if(list==null){
            list = new ArrayList<>();
            classFiles.put(item.getClassID(),list);
        }
        list.add(item.getFileName());
    }

    /**
     * insertOrReplace lets the same entity be saved again, overwriting its row.
     */
    public static void saveTask(DownTaskEntity item) {
        DbHelp.getInstance().getDaoSession().
                getDownTaskEntityDao().insertOrReplace(item);
    }

    /**
     * Deletes by the file name column, so any row with that name goes, whether or not it is
     * cached.
     */
    public static void deleteTask(String fileName) {
        DbHelp.getInstance().getDaoSession().
                getDownTaskEntityDao().queryBuilder().
                where(DownTaskEntityDao.Properties.FileName.eq(fileName)).buildDelete().executeDeleteWithoutDetachingEntities();

    }
    public static void updateEntity(DownTaskEntity item) {
        DbHelp.getInstance().getDaoSession().
                getDownTaskEntityDao().update(item);
    }

    /**
     * Scans values for the first task with the same file name, then copies status and the start
     * and end positions and writes the row; no match or an empty name changes nothing.
     */
    public static void updateProgress(DownloadInfo2 info){
        Log.e("DuiaDownData","-----updateTask "+info);
        String fileName = info.getFileName();
        if(!TextUtils.isEmpty(fileName) && !taskMap.values().isEmpty()){
            for(DownTaskEntity item :  taskMap.values()){
                if(fileName.equals(item.getFileName())){
                    item.setStatus(info.getStatus());
                    item.setStart(info.getStart());
                    item.setEnd(info.getEnd());
                    DbHelp.getInstance().getDaoSession().
                            getDownTaskEntityDao().update(item);
                    break;
                }
            }
        }
    }

    /**
     * Same linear scan as updateProgress; returns null when the name is empty or unmatched.
     */
    public static DownTaskEntity findTask(DownloadInfo2 info2) {
        String fileName = info2.getFileName();
        if(!TextUtils.isEmpty(fileName) && !taskMap.values().isEmpty()){
            for(DownTaskEntity item :  taskMap.values()){
                if(fileName.equals(item.getFileName())){
                    return item;
                }
            }
        }
        return null;
    }

    public static boolean addTask(DownTaskEntity item) {
        if(item==null){
            Log.e("DuiaDownData","添加下载失败，下载内容为空");
            return false;
        }
        saveTask(item);
        //同步到缓存
        putTask(item);
        addToClassFiles(item);
        return true;
    }
}
