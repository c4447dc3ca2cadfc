/*
 * Queues a lesson's courseware PDF for caching. downloadPpt makes sure storage write permission is
 * granted, then startDownload builds a TextDownTaskInfo and a TextDownBean for the lesson. It
 * stores the bean in the database and in the caller's tracking map, and hands the task to
 * TextDownLoadUtils. The current network type decides whether the task is queued running or
 * paused. buildCachePath chooses the directory from configured, external or internal storage.
 */
package com.evdanix.duia_timetable.activity.schedule.other;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.base.utils.NetworkUtils2;
import com.evdanix.duia_timetable.activity.schedule.adapter.ScheduleAdapter;
import com.evdanix.duia_timetable.model.Lesson;
import com.evdanix.duia_timetable.web.UrlEncoder;
import com.evdanix.duiadown.AppPreferences;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.utils.DbHelp;
import com.evdanix.textdown.utils.TextDownLoadUtils;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.evdanix.tool_core.util.CacheDirProvider;
import com.evdanix.tool_core.util.PrefsHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Map;

public class PptDownloader {

    /**
     * Used for the permission request, dialogs, preferences, the network check and the internal
     * cache fallback, so it must be a live Activity.
     */
    Activity activity;

    public PptDownloader(Activity activity) {
        this.activity = activity;
    }

    /**
     * PDF caching flow: check/request storage permission first, then delegate to startDownload().
     */
    public void downloadPpt(final Lesson lesson, final TextDownBeanDao textDownBeanDao, final String str, final String str2, final String str3, final int i, final int i2, final Map<Long, TextDownBean> ldReadDownLoadNumMap, final TextDownLoadUtils textDownLoadUtils, final ScheduleAdapter adapter) {
        RxPermissions rxPermissions = new RxPermissions(this.activity);
        // When permission is already granted, the download starts synchronously. Otherwise the
        // result arrives later through the subscriber, so the download may begin after this method
        // has returned.
        if (rxPermissions.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            startDownload(lesson, textDownBeanDao, str, str2, str3, i, i2, ldReadDownLoadNumMap, textDownLoadUtils, adapter);
        } else {
            // str, str2, str3, i and i2 are passed through as subjectName, spelling, classImg,
            // subjects and classId of startDownload.
            rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean bool) throws Exception {
                    if (bool) {
                        PptDownloader.this.startDownload(lesson, textDownBeanDao, str, str2, str3, i, i2, ldReadDownLoadNumMap, textDownLoadUtils, adapter);
                    } else {
                        // On denial nothing is queued. A toast only tells the user to enable the
                        // permission in system settings.
                        ToastUtil.showToast("缺少必要权限，请在手机设置中开启");
                    }
                }
            });
        }
    }

    /**
     * Delegates PDF caching to TextDown SDK.
     * Encodes URL, builds cache path on SD card or internal cache,
     * creates TextDownBean, inserts into DB, registers in tracking map,
     * adds to SDK download queue, and notifies adapter.
     */
    public void startDownload(final Lesson item, TextDownBeanDao userTextDownBeanDao, final String subjectName,
                              String spelling, String classImg, int subjects, final int classId,
                              final Map<Long, TextDownBean> ldReadDownLoadNumMap, TextDownLoadUtils utils, final ScheduleAdapter adapter) {
        // This check only shows a toast and the method keeps going. The NONE branch further down
        // is what stops the insert and the queueing.
        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            com.evdanix.tool_core.helper.ToastUtil.showLongToast("当前网络不可用");
        }
        String pptUrl = item.getPptUrl();
        // An empty or null pptUrl ends the method before any task, row or map entry is created.
        if (TextUtils.isEmpty(pptUrl)) {
            com.evdanix.tool_core.helper.ToastUtil.showLongToast("文件下载地址错误");
            return;
        }

        TextDownTaskInfo textDownTaskInfo = new TextDownTaskInfo();
        // The same URL is encoded again for the bean below, so the task and the database row hold
        // the same encoded value.
        textDownTaskInfo.setDownUrl(UrlEncoder.encodeUrl(pptUrl));
        textDownTaskInfo.setDownType(0);


        // Everything from here to the end, including the insert and the queueing, runs only when
        // the watcher reports a network. With NONE, only a toast appears.
        if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.NONE) {
            com.evdanix.tool_core.helper.ToastUtil.showToast("暂无网络连接！");
        } else {
            if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.MOBILE) {
                // Every mobile download is queued paused. NET_ALLOW only decides whether the
                // one-time dialog path is considered, and otherwise a paused toast is shown.
                if (!AppPreferences.getInstance().getBoolean(activity, "NET_ALLOW", false)) {
                    PrefsHelper prefs = new PrefsHelper(activity, "TEXT_DOWN");
                    // DOWN_WARN_K stays 0 until the dialog has been shown once. It is set to 1
                    // right after showing, so later mobile downloads get only the paused toast.
                    int down_warn_k = prefs.loadInt("DOWN_WARN_K", 0);
                    if (down_warn_k == 0) {
                        new AlertDialog.Builder(activity)
                                .setMessage("添加成功，在2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                })
                                .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Writes only the preference. The task queued in this call
                                        // keeps its paused state.
                                        AppPreferences.getInstance().putBoolean(activity, "NET_ALLOW", true);
                                    }
                                }).create().show();
                        prefs.saveInt("DOWN_WARN_K", 1);
                    } else {
                        com.evdanix.tool_core.helper.ToastUtil.showToast("当前为非WiFi网络，已为您暂停缓存");
                    }
                } else {
                    com.evdanix.tool_core.helper.ToastUtil.showToast("当前为非WiFi网络，已为您暂停缓存");
                }
                // State 2 marks the task as paused on mobile, while WiFi sets 0. Any other network
                // type leaves the state unset and only shows the toast.
                textDownTaskInfo.setStateInte(2);
            } else if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.WIFI) {
                textDownTaskInfo.setStateInte(0);
            } else {
                com.evdanix.tool_core.helper.ToastUtil.showToast("当前为非WiFi网络，已为您暂停缓存");
            }
        textDownTaskInfo.setCourseName(item.getCourseName());
        textDownTaskInfo.setClassId(item.getClassId());
        //*********************下面这些代码缓存对象类保存数据库中************************************
        textDownTaskInfo.setCourseId(item.getId());
        // The path is built from class id, type 0, chapter id and lesson id. The directory itself
        // is created asynchronously inside buildCachePath.
        String filepath = buildCachePath(item.getClassId() + "", 0, item.getChapterId(), item.getId());

        //保存路径
        textDownTaskInfo.setFilepath(filepath);

        // A null DAO from the caller is replaced by the shared session's DAO, so the insert below
        // always has a target.
        if (userTextDownBeanDao == null) {
            userTextDownBeanDao = DbHelp.getInstance().getDaoSession().getTextDownBeanDao();
        }
        TextDownBean textDownBean = new TextDownBean();
        textDownBean.setCourseId(item.getId());
        textDownBean.setDownState(0);
        textDownBean.setTitle(item.getCourseName());
        //保存路径
        textDownBean.setFilepath(filepath);
        // Subject name and spelling are joined with no separator; for example, "Math" and "A1"
        // give "MathA1".
        textDownBean.setClassname(subjectName + spelling);
        textDownBean.setCourseName(item.getCourseName());
        textDownBean.setDownType(0);
        textDownBean.setChapterName(item.getChapterName());

        textDownBean.setDownUrl(UrlEncoder.encodeUrl(pptUrl));
        textDownBean.setClassImg(classImg);
        textDownBean.setClasstype(subjects);
        // The chapter id is stored as this row's chapter order.
        textDownBean.setChapterOrder(item.getChapterId());
        textDownBean.setMaxReadPageNum(-1);//初始
        textDownBean.setClassId(classId);
        //插入数据库
        userTextDownBeanDao.insert(textDownBean);
        //增加监听此数据
        ldReadDownLoadNumMap.put(item.getId(), textDownBean);

        //调用 TextDownLoadUtils.addDownTaskInfo 对其进行缓存
        TextDownLoadUtils.addDownTaskInfo(textDownTaskInfo);
        // The refresh comes after the insert, the map update and the queueing, so the adapter is
        // redrawn with all three in place.
        adapter.notifyDataSetChanged();

        // The confirmation toast appears only on WiFi, because the mobile and other branches
        // already showed a paused message.
        if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.WIFI) {
            com.evdanix.tool_core.helper.ToastUtil.showToast("已加入缓存列表！");
        }
        }
    }

    /**
     * Builds the PDF cache file path.
     * Uses SD card directory if configured, otherwise falls back to internal app cache.
     * Creates the directory on a background thread, then returns full path with lesson ID as filename.
     */
    public String buildCachePath(String classId, int type, int chapterId, long lessonId) {
        // The built-in storage path is used only when no directory was picked. Configured directories
        // are joined without a separator, so they must end with one. appDir "/x/", classId "12",
        // chapter 3, lesson 45 gives "/x/12/0/3/45.pdf".
        String filepath = "";
        // The secondary download dir is used only when an SD card is available and storage type 1
        // is set. In every other case appDir is tried.
        if (CacheDirProvider.sdCardAvailable && CacheDirProvider.storageType == 1) {
            if (!TextUtils.isEmpty(CacheDirProvider.secondaryDownloadDir)) {
                filepath = CacheDirProvider.secondaryDownloadDir + classId + File.separator + type + File.separator + chapterId + File.separator;
            }
        } else {
            if (!TextUtils.isEmpty(CacheDirProvider.appDir)) {
                filepath = CacheDirProvider.appDir + classId + File.separator + type + File.separator + chapterId + File.separator;
            }
        }
        // 如果客户没有设置自己的存储路径，将文件保存到内置存储空间路径
        if (TextUtils.isEmpty(filepath)) {
            // Used when no configured dir produced a path. It takes the package folder under
            // external storage if mounted, otherwise the app's internal cache dir.
            if (CacheDirProvider.isExternalStorageMounted()) {
                filepath = CacheDirProvider.getExternalStoragePath() + File.separator + "Android/data/" + AppContext.getInstance().getPackageName() + File.separator + classId + File.separator + type + File.separator + chapterId + File.separator;
            } else {
                filepath = activity.getApplicationContext().getCacheDir() + File.separator + classId + File.separator + type + File.separator + chapterId + File.separator;
            }
        }

        // mkdirs runs on a new thread, and the path is returned without waiting for it. Its result
        // is only written to the log.
        final File dir = new File(filepath);
        Runnable runnable = new Runnable() {
            public void run() {
                if (!dir.exists()) {
                    Log.e("DUIA_", "++mkdirs :" + dir.mkdirs());
                }
            }
        };
        new Thread(runnable).start();
        // The file name is the lesson id plus ".pdf", placed inside the chapter directory built
        // above.
        return filepath + lessonId + ".pdf";
    }
}
