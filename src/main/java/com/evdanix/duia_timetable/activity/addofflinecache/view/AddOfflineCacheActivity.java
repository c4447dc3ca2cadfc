/*
 * Shows a class's purchased lessons and lets the user queue one for offline download.
 * initDataBeforeView resolves the class info. initDataAfterView creates the presenter, requests
 * chapters and registers a download listener. The presenter's result arrives in setListData, which
 * stores the chapters under a lock and filters them into the adapter. Tapping a lesson runs
 * pre2Down, which may ask for a storage location, check the network and request write permission
 * before download builds and submits the task. The listener is registered under this class's name,
 * and onDestroy cancels it with the same key.
 */
package com.evdanix.duia_timetable.activity.addofflinecache.view;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdanix.download.config.DownloadConfig;
import com.evdanix.duia_offline.OfflineItem;
import com.evdanix.duia_offline.OfflineManager;
import com.evdanix.duia_offline.OfflineStore;
import com.evdanix.duia_timetable.R2;
import com.evdanix.duia_timetable.activity.addofflinecache.adapter.OfflineLessonAdapter;
import com.evdanix.duia_timetable.activity.addofflinecache.presenter.AddOfflineCachePresenter;
import com.evdanix.duia_timetable.dialog.StorageLocationDialog;
import com.evdanix.duia_timetable.entity.ChapterBean;
import com.evdanix.duia_timetable.model.Lesson;
import com.evdanix.duiadown.AppPreferences;
import com.evdanix.duiadown.DownManager;
import com.evdanix.duiadown.DownloadListener;
import com.evdanix.e.tracking.TrackReporter;
import com.evdanix.tool_core.base.Callbacks;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.ClickHelper;
import com.evdanix.tool_core.helper.ShareHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.evdanix.tool_core.util.CacheDirProvider;
import com.evdanix.tool_core.util.AlarmScheduler;
import com.evdanix.tool_core.util.Logger;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.tool_core.view.TitleView;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加章节列表的离线缓存
 */

public class AddOfflineCacheActivity extends DActivity implements AddOfflineCacheView, Callbacks.ClickCallback {
    private TitleView title_view;
    private ListView lv_course;
    private ProgressFrameLayout state_layout;
    private ProgressBar pb_storager_progress;
    private TextView tv_storage_info;
    private TextView tv_mycache;
    /**
     * Shared with the download listener, which may run off the main thread; every read and write
     * here is synchronized on this list object.
     */
    private List<ChapterBean> chapterList = new ArrayList<>();

    private OfflineLessonAdapter mAdapter;
    private int classId;
    /**
     * Set from classInfo.isSelected(). When true, chapters load by class only, every lesson is
     * marked bought, the task gets logic type 2, and the tracking flag is 1.
     */
    private boolean isSitInOnLesson = false;
    /**
     * Resolved in initDataBeforeView. download reads its name, type, local path, url and cover
     * without a null check.
     */
    OfflineItem classInfo;

    private OfflineLessonAdapter.ItemClickListener onClickCallback = new OfflineLessonAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, Lesson lesson) {
            pre2Down(lesson);
        }
    };


    private AddOfflineCachePresenter presenter;

    @Override
    public int getCreateViewLayoutId() {
        return R2.LayoutIds.kb_activity_banji_addofflinecache;
    }

    @Override
    public void initDataBeforeView() {
        // Falls back to 0 when the intent carries no classId extra.
        classId = getIntent().getIntExtra("classId", 0);
        // Resolution order: the store's item for this class, then the manager's current item, then
        // the JSON saved in preferences for this class id.
        OfflineStore store = OfflineManager.getInstance().getListener();
        classInfo = store != null ? store.getItem(classId) : null;
        if (classInfo == null) {
            classInfo = OfflineManager.getInstance().getCurrentItem();
        }
        if (classInfo == null && AlarmScheduler.isValidString(ShareHelper.getBanjiOfflineClassInfo(classId))) {
            classInfo = new Gson().fromJson(ShareHelper.getBanjiOfflineClassInfo(classId), OfflineItem.class);
            // Stores the deserialized item as the current item so later lookups through the
            // manager find it.
            OfflineManager.getInstance().setCurrentItem(classInfo);
        }
        // The sit-in flag and the download network preferences are set only when some class info
        // was found; otherwise the flag stays false.
        if (classInfo != null) {
            isSitInOnLesson = classInfo.isSelected();
            DownManager.getInstance().loadNetPrefs(this);
        }
    }


    @Override
    public void findView(View view, Bundle savedInstanceState) {
        title_view = (TitleView) FBIA(R2.ViewIds.title_view);
        lv_course = (ListView) FBIA(R2.ViewIds.lv_course);
        state_layout = (ProgressFrameLayout) FBIA(R2.ViewIds.state_layout);
        pb_storager_progress = (ProgressBar) FBIA(R2.ViewIds.pb_storager_progress);
        tv_storage_info = (TextView) FBIA(R2.ViewIds.tv_storage_info);
        tv_mycache = (TextView) FBIA(R2.ViewIds.tv_mycache);
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        title_view.setBgColor(R2.ColorIds.white)
                .setMiddleTv(getString(R2.StringIds.add_offline_cache_title), 18, R2.ColorIds.cl_333333)
                .setLeftImageView(R2.DrawableIds.v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // Starts with no lessons. filterData supplies them once the chapters arrive.
        mAdapter = new OfflineLessonAdapter(this, null);
        lv_course.setAdapter(mAdapter);

        // 3 表示使用 SD 卡存储
        if (DownloadConfig.storageMode == 3) {
            tv_storage_info.setText("SD卡存储：" + CacheDirProvider.formatSpaceInfo(CacheDirProvider.secondaryDownloadDir));
            // The used-space ratio is scaled to a percent and truncated, e.g. 0.756 becomes 75.
            pb_storager_progress.setProgress((int) (CacheDirProvider.getUsedSpaceRatio(CacheDirProvider.secondaryDownloadDir) * 100));
        } else {
            tv_storage_info.setText("手机存储：" + CacheDirProvider.formatSpaceInfo(CacheDirProvider.primaryDownloadDir));
            pb_storager_progress.setProgress((int) (CacheDirProvider.getUsedSpaceRatio(CacheDirProvider.primaryDownloadDir) * 100));
        }
    }


    @Override
    public void initDataAfterView() {
        // Created only after the views exist, because its success callback reaches setListData,
        // which uses state_layout and mAdapter.
        presenter = new AddOfflineCachePresenter(this);

        if (isSitInOnLesson) {
            presenter.loadChapters(classId);
        } else {
            OfflineStore store = OfflineManager.getInstance().getListener();
            if (store != null) {
                presenter.loadChapters(classId, store.getInfo().getId());
            }
        }
        // Each time the downloads change, flattens the current chapters under the lock and asks
        // the presenter to update their download states. A positive count triggers a redraw.
        DownManager.getInstance().addCallback(AddOfflineCacheActivity.class.getName(), new DownloadListener() {
            @Override
            public void onDownloadChanged() {
                final List<Lesson> list;
                synchronized (chapterList) {
                    list = chapters2Lessons(chapterList);
                }
                // The flattened list holds the same Lesson instances that filterData handed to the
                // adapter. That is why only notifyDataSetChanged is posted rather than a new
                // lesson list.
                if (presenter.countLessons(list) > 0) {
                    // Posted to the main looper because the adapter must be refreshed on the UI
                    // thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Uses the same key as addCallback, so this screen's listener is the one cancelled.
        DownManager.getInstance().cancelTask(AddOfflineCacheActivity.class.getName());
        super.onDestroy();
    }

    @Override
    public void initListener() {
        ClickHelper.setOnClick(tv_mycache, this);
        mAdapter.setItemClickListener(onClickCallback);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R2.ViewIds.tv_mycache) {
            // Opens the offline cache screen, then closes this one.
            OfflineManager.getInstance().launchCache(this);
            finish();
        }
    }


    /**
     * 点击下载之前
     *
     * @param lesson 课时
     */
    private void pre2Down(final Lesson lesson) {
        OfflineStore store = OfflineManager.getInstance().getListener();
        // When a store exists but its count is zero, a bundle is passed to the store's
        // restoreState and no download starts.
        if (store != null && store.getCount() == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "duiaapp");
            bundle.putString("task", "finish");
            store.restoreState(bundle);
            return;
        }
        // If the storage path has never been confirmed and a secondary dir exists, the location
        // dialog runs first. Its handlers call download directly.
        if (!Boolean.valueOf(AppPreferences.getInstance().getBoolean(this, "DOWN_CHECK_PATH", false)) && CacheDirProvider.secondaryDownloadDir != null) {
            showCachePathDialog(lesson);
        } else if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.NONE) {
            ToastUtil.showToast("网络连接失败，请检查网络设置！");
        } else {
            // If permission is already granted, the download starts at once. Otherwise it starts
            // in the asynchronous request result, and only when the user grants it.
            RxPermissions rxPermissions = new RxPermissions(AddOfflineCacheActivity.this);
            if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                download(lesson);
            } else {
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    download(lesson);
                                } else {
                                    ToastUtil.showToast("缺少必要权限，请在手机设置中开启");
                                }
                            }
                        });
            }
        }
    }


    private void download(Lesson lesson) {

        // A down state of 400 is reported as already completed, and no task is added.
        if (lesson.getDown_state() == 400) {
            ToastUtil.showToast("课程已下载完成！");
            return;
        }
        // Type zero or negative is rejected. Types 1 and 2 are handled below, and any other
        // positive type falls to the default branch.
        if (lesson.getType() <= 0) {
            ToastUtil.showToast("数据错误！");
            return;
        }

        String lectureId = "";
        String ccRoomId = "";
        int contentType;
        // Type 1 maps to content type 20 and builds a .ccr address from the room id and download
        // id. Without a download id it shows a failure toast and aborts.
        if (1 == lesson.getType()) {
            contentType = 20;
            if (AlarmScheduler.isValidString(lesson.getCcDownLoadId())) {
                lectureId = "http://ccr.csslcloud.net/YOUR_CC_USER_ID/" + lesson.getCcRoomId() + "/" + lesson.getCcDownLoadId() + ".ccr";
                ccRoomId = lesson.getCcRoomId();
            } else {
                ToastUtil.showToast("添加失败");
                return;
            }
        } else if (2 == lesson.getType()) {
            // Type 2 maps to content type 10, with the video id as lecture id and the live room id
            // as room id.
            contentType = 10;
            lectureId = lesson.getVideoId();
            ccRoomId = lesson.getLiveRoomId();
        } else {
            // Every other positive type maps to content type 99 and uses the lesson's lecture id.
            contentType = 99;
            lectureId = lesson.getLectureId();
        }

        int classType;
        String classicon;
        String className;
        int logicType;
        logicType = isSitInOnLesson ? 2 : 1;
        className = classInfo.getName();
        classType = classInfo.getType();
        // Appends the url to the local path only when the url is a valid string, e.g. "/a/" and
        // "b" give "/a/b". Otherwise only the local path is used.
        String item_path = AlarmScheduler.isValidString(classInfo.getUrl()) ? classInfo.getLocalPath() + classInfo.getUrl() : classInfo.getLocalPath();
        classicon = classInfo.getCoverUrl();

        Logger.logDefault("claaId:" + classId+"lesson"+lesson);
        // Only the result codes 10 and 20 are acted on below. Any other result shows no message.
        int addResult = DownManager.getInstance().createAndAddTask(
                contentType,
                lesson.getId().longValue(),   //课程id
                classType,
                className,
                "" + lesson.getClassId(),
                item_path,
                classicon,
                logicType,
                lesson.getVideoId(),
                ccRoomId,
                lectureId,
                lesson.getChapterName(),
                lesson.getChapterOrder(),
                lesson.getCourseName(),
                lesson.getCourseOrder(),
                lesson.getVideo_videoLength(),
                lesson.getVideo_player_type()
        );
        if (addResult == 10) {
            NetworkWatcher.NetType netType = NetworkWatcher.getInstance().netType;
            if (netType == NetworkWatcher.NetType.MOBILE) {
                // Only when spareIntB is -1 does the mobile-network dialog appear. Cancel sets it
                // to 2. Enable sets spareIntB and spareIntC to 1, sets the new task's status to
                // 100 and saves NET_ALLOW as true.
                if (DownloadConfig.spareIntB == -1) {
                    // Computed before the dialog so the click handler can use a final value
                    // derived from lectureId.
                    final String fileName = DownManager.getInstance().generateFileName(lectureId);
                    new android.support.v7.app.AlertDialog.Builder(this).setMessage("添加成功，在2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DownloadConfig.spareIntB = 2;
                                }
                            }).setPositiveButton("开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DownloadConfig.spareIntB = 1;
                            DownloadConfig.spareIntC = 1;
                            DownManager.getInstance().updateStatus(fileName, 100);
                            AppPreferences.getInstance().putBoolean(AddOfflineCacheActivity.this, "NET_ALLOW", true);
                        }
                    }).create().show();
                } else {
                    ToastUtil.showToast("已添加到离线缓存，将在WiFi网络下缓存");
                }

            } else if (netType == NetworkWatcher.NetType.WIFI) {
                ToastUtil.showToast("已添加到离线缓存！");
            } else {
                ToastUtil.showToast("网络连接失败，请检查网络设置！");
            }
            // The tracking report is sent only when a store exists, and it follows the network
            // message in every code-10 case.
            OfflineStore store = OfflineManager.getInstance().getListener();
            if (store != null){
                TrackReporter.reportCourseVideoDownloadAdd(store.getCount(),store.getInfo().getId(),classId,lesson.getId().intValue(),lesson.getCourseName(),isSitInOnLesson ? 1 : 0);
            }
        } else if (addResult == 20) {
            ToastUtil.showToast("内容已在下载队列中！");

        }
    }


    @Override
    public void setListData(List<ChapterBean> list) {
        // Same lock the download listener takes, so it never flattens a half-filled list.
        synchronized (chapterList) {
            // Cleared first so each load replaces the earlier chapters instead of adding to them.
            chapterList.clear();
            if (AlarmScheduler.isNotEmpty(list)) {
                // Marks every chapter and lesson as bought, because filterData shows only lessons
                // whose buy flag is 1.
                if (isSitInOnLesson) {
                    for (ChapterBean chapterBean : list) {
                        chapterBean.setBuy(1);
                        if (chapterBean.getChildList() != null) {
                            for (Lesson lesson : chapterBean.getChildList()) {
                                lesson.setBuy(1);
                            }
                        }
                    }
                }
                chapterList.addAll(list);
            }
        }
        // Filters the incoming list, not chapterList, and does so outside the lock. A null or
        // empty list flattens to an empty list and ends in the empty state.
        filterData(chapters2Lessons(list));
    }


    /**
     * Flattens chapters into one lesson list in chapter order. A null chapter list or a null child
     * list adds nothing, and the result is never null.
     */
    private List<Lesson> chapters2Lessons(List<ChapterBean> list) {
        List<Lesson> lessons = new ArrayList<>();
        if (list != null) {
            for (ChapterBean bean : list) {
                List<Lesson> itemLessons = bean.getChildList();
                if (itemLessons != null)
                    lessons.addAll(itemLessons);
            }
        }
        return lessons;
    }

    /**
     * 对课时列表数据进行过滤，并刷新列表
     *
     * @param lessons 原始课时列表数据
     */
    private void filterData(List<Lesson> lessons) {
        if (lessons != null) {
            List<Lesson> result = new ArrayList<>();
            for (Lesson lesson : lessons) {
                // A bought lesson is kept only if it is type 1 with a download id, type 2 with a
                // video id, or type 99. For example, a bought type-2 lesson with an empty video id
                // is dropped.
                if (lesson.getBuy() == 1) {  //  只显示购买过的课程
                    if (1 == lesson.getType() && AlarmScheduler.isValidString(lesson.getCcDownLoadId()))
                        result.add(lesson);
                    else if (2 == lesson.getType() && AlarmScheduler.isValidString(lesson.getVideoId()))
                        result.add(lesson);
                    else if (99 == lesson.getType())
                        result.add(lesson);
                }
            }
            // An empty result only switches the layout to its empty state. The adapter keeps
            // whatever lessons it had before.
            if (!result.isEmpty()) {
                state_layout.showContent();
                mAdapter.setLessons(result);
                mAdapter.notifyDataSetChanged();
            } else
                state_layout.showEmpty();
        } else {
            state_layout.showEmpty();
        }
    }


    private void showCachePathDialog(final Lesson lesson) {
        final StorageLocationDialog dialog = StorageLocationDialog.getInstance(true, false, Gravity.CENTER);
        // When the phone dir is missing, the dirs are initialized instead, and no phone-space text
        // is set on this dialog.
        if (CacheDirProvider.primaryDownloadDir != null) {
            dialog.setPhoneSpace("(" + CacheDirProvider.formatSpaceInfo(CacheDirProvider.primaryDownloadDir) + ")");
        } else {
            CacheDirProvider.initDownloadDirs(this);
        }

        if (CacheDirProvider.secondaryDownloadDir != null) {
            dialog.setSDCardSpace("(" + CacheDirProvider.formatSpaceInfo(CacheDirProvider.secondaryDownloadDir) + ")");
        } else {
            dialog.setSDCardIsInvisible(false);
        }

        // Both handlers save the chosen location, update the label and set DOWN_CHECK_PATH so
        // pre2Down skips this dialog next time. Then they download the tapped lesson and dismiss.
        dialog.setStorageOnClick(new StorageLocationDialog.OnStorageClickListener() {
            @Override
            public void onSdCardStorageClick() {
                ShareHelper.setLoginStorageLocation("SDCARD_STORAGE");
                tv_storage_info.setText("SD卡存储：" + CacheDirProvider.formatSpaceInfo(CacheDirProvider.secondaryDownloadDir));
                AppPreferences.getInstance().putBoolean(AddOfflineCacheActivity.this, "DOWN_CHECK_PATH", true);
                // For type-2 lessons the user is told the change applies on the next start. Other
                // types have the download manager's storage path updated right away.
                if (lesson.getType() == 2) {
                    ToastUtil.showToast("已更改，将在下次启动软件时生效");
                } else {
                    DownManager.getInstance().updateStoragePath();
                }
                download(lesson);
                dialog.dismiss();
            }

            @Override
            public void onPhoneStorageClick() {
                ShareHelper.setLoginStorageLocation("PHONE_STORAGE");
                tv_storage_info.setText("手机存储：" + CacheDirProvider.formatSpaceInfo(CacheDirProvider.primaryDownloadDir));
                AppPreferences.getInstance().putBoolean(AddOfflineCacheActivity.this, "DOWN_CHECK_PATH", true);
                if (lesson.getType() == 2) {
                    ToastUtil.showToast("已更改，将在下次启动软件时生效");
                } else {
                    DownManager.getInstance().updateStoragePath();
                }
                download(lesson);
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }
}
