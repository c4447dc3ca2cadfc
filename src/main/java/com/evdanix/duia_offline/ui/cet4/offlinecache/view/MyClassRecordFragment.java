/*
 * Lists one class's cached lessons under an "add more" header and opens a tapped item in a replay
 * player or a video player. The class id and image come from the fragment arguments. The fragment
 * gives itself to CacheRecordPresenter, asks it for records in initListener, and gets them back
 * through setDataToList. initListener uses the presenter, so it depends on initDataAfterView
 * having run first. setDataToList builds classInfo from the first record, publishes it to
 * OfflineManager and ShareHelper, and toRecord later falls back on it. EventBus events switch the
 * adapter between normal and edit mode, change the selection, and delete the selected downloads,
 * which reloads the list afterwards.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.duia_offline.CourseInfo;
import com.evdanix.duia_offline.OfflineItem;
import com.evdanix.duia_offline.OfflineManager;
import com.evdanix.duia_offline.OfflineProgress;
import com.evdanix.duia_offline.OfflineResources;
import com.evdanix.duia_offline.OfflineStore;
import com.evdanix.duia_offline.ui.cet4.offlinecache.adapter.CacheRecordAdapter;
import com.evdanix.duia_offline.ui.cet4.offlinecache.presenter.CacheRecordPresenter;
import com.evdanix.duia_offline.ui.cet4.offlinecache.event.CacheEvent2;
import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.CacheItem;
import com.evdanix.living_sdk.living.ui.helper.LivingVodBean;
import com.evdanix.living_sdk.living.ui.helper.LivingVodHelper;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.ClickHelper;
import com.evdanix.tool_core.helper.LivingEventTracker;
import com.evdanix.tool_core.helper.ShareHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.util.AlarmScheduler;
import com.evdanix.tool_core.util.TimeUtils2;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.duiadown.DownManager;
import com.evdanix.base.utils.NetworkUtils2;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyClassRecordFragment extends DFragment implements CacheItemListView {
    /**
     * Header row inflated in initView; setDataToList removes it or adds it back depending on the
     * data and on classInfo.
     */
    private View head_view;
    private RelativeLayout rl_download_control_layout;                                          //顶部缓存控制布局
    private ImageView iv_download_control;                                                      //顶部缓存控制图片
    private TextView tv_download_control;                                                       //顶部缓存控制文字
    private ListView lv_download;
    private CacheRecordAdapter mAdapter;
    private ProgressFrameLayout state_layout;

    /**
     * Created in initDataAfterView with this fragment as its view; it stays null until then.
     */
    private CacheRecordPresenter presenter;

    /**
     * Read from the "classId" argument and stays 0 without arguments; it is sent as a string to
     * loadRecordList and used as the class id when opening players.
     */
    private int classId = 0;
    private String classImg;
    /**
     * Built from the first record of a non-empty list and null until one arrives; once set, it is
     * kept across later loads.
     */
    private OfflineItem classInfo;

    @Override
    public int getCreateViewLayoutId() {
        return OfflineResources.LayoutRes2.offline_fragment_offline_downloaded;
    }

    @Override
    public void initDataBeforeView() {
        // Without arguments classId keeps 0 and classImg stays null, so the first load asks for
        // "0".
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            classId = bundle.getInt("classId");
            classImg = bundle.getString("classImg");
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        lv_download = FBIF(OfflineResources.IdRes2.lv_download);
        state_layout = FBIF(OfflineResources.IdRes2.state_layout);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Inflated against lv_download with attachToRoot false, so it gets list layout params
        // without being attached; addHeaderView attaches it.
        head_view = LayoutInflater.from(activity).inflate(OfflineResources.LayoutRes2.offline_item_downloading_top_layout, lv_download, false);
        // Must run before the header control layout is hidden below, because it is what assigns
        // rl_download_control_layout.
        initHeadView(head_view);
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        lv_download.addHeaderView(head_view);
        mAdapter = new CacheRecordAdapter(activity);
        lv_download.setAdapter(mAdapter);


        // Kept hidden until setDataToList sees a record with class type 0 or 1.
        rl_download_control_layout.setVisibility(View.GONE);
    }

    @Override
    public void initDataAfterView() {

        presenter = new CacheRecordPresenter(this);
    }

    private void initHeadView(View head_view) {
        rl_download_control_layout = head_view.findViewById(OfflineResources.IdRes2.rl_download_control_layout);
        iv_download_control = head_view.findViewById(OfflineResources.IdRes2.iv_download_control);
        tv_download_control = head_view.findViewById(OfflineResources.IdRes2.tv_download_control);
        tv_download_control.setText(AlarmScheduler.getStringRes(OfflineResources.StringRes.offline_cache_addmore));
        iv_download_control.setImageResource(OfflineResources.DrawableRes2.offline_cache_addmore);
    }

    @Override
    public void initListener() {
        ClickHelper.setOnClick(rl_download_control_layout, this);
        // Starts the first load; results arrive asynchronously through setDataToList.
        presenter.loadRecordList(String.valueOf(classId));

        mAdapter.setOnItemClickListener(new CacheRecordAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, CacheItem item) {
                // Types 10 and 20 both open the replay player through toRecord, and 99 opens the
                // video player; a null item or any other type is ignored.
                if (item != null) {
                    if (item.getType() == 10) {
                        toRecord(item);
                    } else if (item.getType() == 20) {  //小呗直播回放
                        toRecord(item);
                    } else if (item.getType() == 99) {
                        toVideo(item);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Header taps are ignored while the adapter is in edit mode, so selecting items cannot
        // start the add-cache flow.
        if (viewId == OfflineResources.IdRes2.rl_download_control_layout && !mAdapter.isEditMode()) {
            if (NetworkUtils2.isNetworkConnected(activity)) {
                // Network is checked here and again inside toAddOfflineActivity.
                toAddOfflineActivity(classId);
            } else {
                ToastUtil.showToast("暂无网络连接");
            }
        }
    }

    /**
     * Runs on the main thread because it changes the adapter. Priority 100 puts it ahead of
     * lower-priority subscribers of the same event. 1 leaves edit mode, 2 enters it, 3 selects all, 5
     * clears the selection, 8 deletes the selection, and other types do nothing.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(CacheEvent2 event) {
        Log.d("MyClassRecordFragment", "MyClassRecordEventBean" + event.getType());
        switch (event.getType()) {
            case 1:
                toNormalState();
                break;
            case 3:
                selectAll();
                break;
            case 2:
                toModifyState();
                break;
            case 5:
                // Unlike case 1, this clears the selection but leaves edit mode on.
                mAdapter.clearSelected();
                mAdapter.notifyDataSetChanged();
                break;
            case 8:
                delCache();
                break;
            default:
                break;
        }
    }

    /**
     * Removes the download task of each selected item by its download id on the io scheduler, then
     * reloads the list; if nothing is selected it only shows a toast. Selection and edit mode are
     * not reset here; the reload replaces the adapter's data.
     */
    public void delCache() {
        List<CacheItem> list = mAdapter.getSelectedItems();
        if (list != null && !list.isEmpty()) {
            Observable.fromIterable(list).observeOn(Schedulers.io()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    // doOnComplete runs on the io thread, so the reload is posted to the main
                    // looper, because the reload ends in setDataToList, which touches views.
                    new Handler(Looper.getMainLooper()
                    ).post(new Runnable() {
                        @Override
                        public void run() {
                            presenter.loadRecordList(String.valueOf(classId));
                        }
                    });
                }
            }).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    deleteItem((CacheItem) o);
                }

                public void deleteItem(CacheItem o) throws Exception {
                    // Called once per selected item, on the io thread.
                    DownManager.getInstance().removeTask(o.getDownloadId());
                }
            });
        } else {
            ToastUtil.showToast("请选择需要删除的内容！");
        }
    }

    public void selectAll() {
        mAdapter.selectAll();
        mAdapter.notifyDataSetChanged();
    }

    public void toModifyState() {
        // Clearing first makes edit mode start with nothing selected.
        mAdapter.clearSelected();
        mAdapter.setEditMode(true);
        mAdapter.notifyDataSetChanged();
    }

    public void toNormalState() {
        mAdapter.clearSelected();
        mAdapter.setEditMode(false);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A null or empty list removes the header and shows the empty state. Otherwise the first
     * record decides the header: class type 0 or 1 shows the add control, any other type removes
     * the header. Whenever classInfo is set, including one kept from an earlier call, its
     * isSelected value finally decides whether the header is present. The adapter always receives
     * the list, even when it is null.
     */
    @Override
    public void setDataToList(List<CacheItem> list) {
        if (list == null || list.isEmpty()) {
            lv_download.removeHeaderView(head_view);

            state_layout.showEmpty(OfflineResources.DrawableRes2.v454_ic_offline_empty, "暂无缓存", "", null);
        } else {
            // Only the first record is read, so every record is taken to belong to the same class.
            CacheItem record = list.get(0);
            int classType = record.getClassType();
            if (classType == 1 || classType == 0) {
                rl_download_control_layout.setVisibility(View.VISIBLE);
            } else {
                lv_download.removeHeaderView(head_view);
            }
            state_layout.showContent();
            // parseInt throws NumberFormatException if the record's class id is not numeric; the
            // last argument is true only for class type 2.
            classInfo = new OfflineItem(Integer.parseInt(record.getClassId()), record.getSkuName(), (int) record.getSkuId(), classImg, record.getClassName(), record.getClassType() == 2);
            OfflineManager.getInstance().setCurrentItem(classInfo);
            // Persists the class info as JSON together with its state.
            ShareHelper.setRecruitOfflineClassInfo(new Gson().toJson(classInfo), classInfo.getState());
        }
        mAdapter.setData(list);
        if (classInfo != null) {
            if (classInfo.isSelected()) {
                // head_view is the only header this fragment adds, so the header count tells
                // whether it is currently attached.
                if (lv_download.getHeaderViewsCount() > 0) {
                    lv_download.removeHeaderView(head_view);
                }
            } else {
                if (lv_download.getHeaderViewsCount() == 0) {
                    lv_download.addHeaderView(head_view);
                }
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Nothing happens when OfflineManager has no store. When the store's count is 0, the store
     * gets a bundle with type "duiaapp" and task "finish" and the method returns. Otherwise the
     * store must report the class as downloaded and the network must be up, each failure showing a
     * toast. After these checks an implicit VIEW intent with the addcache scheme and this package
     * name is started in a new task, carrying classId and classImg.
     */
    public void toAddOfflineActivity(int classId) {
        OfflineStore store = OfflineManager.getInstance().getListener();
        if (store != null) {

            if (store.getCount() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "duiaapp");
                bundle.putString("task", "finish");
                store.restoreState(bundle);
                return;
            }

            if (!store.isDownloaded(classId)) {
                ToastUtil.showToast("您非当前班级VIP");
                return;
            }
            if (!NetworkUtils2.isNetworkConnected(getActivity())) {
                ToastUtil.showToast("网络异常");
                return;
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("addcache://" + activity.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("classId", classId);
            intent.putExtra("classImg", classImg);
            startActivity(intent);
        }
    }


    /**
     * 跳转缓存白板页
     */
    private void toRecord(CacheItem item) {
        OfflineStore store;
        OfflineProgress offlineProgress;

        // Actions are applied in order: 1024, then 256 for type 20 or 128 otherwise, then 512, and
        // finally 8 for class type 2.
        LivingVodBean bean = new LivingVodBean();
        bean.isLogin = true;
        bean.setAction(1024);
        bean.classID = classId;
        bean.title = item.getCourseName();
        if (item.getType() == 20) {  //小呗回放
            bean.setAction(256);
            // For type 20 the video URL field carries the id given to vodccLiveId, and the file
            // path is used as is.
            bean.vodccLiveId = item.getVideoUrl();          //cc视频id
            bean.filePath = item.getFilePath();             //本地视频路径
        } else {
            bean.setAction(128);
            bean.vodPostChatID = item.getPostChatId();
            bean.vodPlayUrl = item.getVideoUrl();
            // The path is made to point at record.xml: "/a/b" becomes "/a/b/record.xml", and a
            // path already containing "record.xml" is kept.
            if (item.getFilePath().contains("record.xml")) {
                bean.filePath = item.getFilePath();
            } else {
                bean.filePath = item.getFilePath() + File.separator + "record.xml";
            }
        }
        bean.courseId = item.getCourseId();
        // The course id is narrowed from long to int for the id field.
        bean.id = (int) item.getCourseId();
        bean.setAction(512);
        store = OfflineManager.getInstance().getListener();
        if (store != null) {
            OfflineItem offlineItem = store.getItem(classId);
            // With no store item for this class, sku data comes from the item and schedule, type
            // and number come from classInfo set by setDataToList.
            if (offlineItem == null) {
                bean.skuID = (int) item.getSkuId();
                bean.skuName = item.getSkuName();
                bean.classScheduleId = classInfo.getCount();
                bean.classTypeId = classInfo.getPosition();
                bean.classNo = classInfo.getUrl();
            } else {
                bean.skuName = AlarmScheduler.isValidString(offlineItem.getName()) ? offlineItem.getName() : item.getSkuName();
                // A store item type of 0 means the item's own sku id is used instead.
                bean.skuID = offlineItem.getType() == 0 ? (int) item.getSkuId() : offlineItem.getType();
                bean.classScheduleId = offlineItem.getCount();
                bean.classTypeId = offlineItem.getPosition();
                bean.classNo = offlineItem.getUrl();
            }
            bean.className = item.getClassName();
            CourseInfo infoBean = store.getInfo();
            if (infoBean != null) {
                bean.picUrl = infoBean.getCoverUrl();
                // The subtitle is preferred as username when valid; otherwise the title is used.
                bean.username = AlarmScheduler.isValidString(infoBean.getSubtitle()) ? infoBean.getSubtitle() : infoBean.getTitle();
                bean.realname = infoBean.getSubtitle();
                bean.studentId = infoBean.getId();
            }
            bean.userID = store.getCount();
        } else {
            bean.skuID = (int) item.getSkuId();
            bean.skuName = item.getSkuName();
            bean.className = item.getClassName();
        }
        if (store != null) {
            // If the store had no course info, studentId keeps the bean's default when progress is
            // looked up.
            offlineProgress = store.getProgress(bean.classID, bean.courseId, bean.studentId);
            if (offlineProgress != null) {
                bean.lastProgress = offlineProgress.getProgress();
                bean.lastMaxProgress = offlineProgress.getMaxProgress();
                bean.lastVideoLength = offlineProgress.getVideoLength();
            }
        }
        if (item.getClassType() == 2) {
            bean.setAction(8);
        }
        // Opens the replay and then records a tracking event for the offline course.
        LivingVodHelper.jumpLivingHuiFang(activity, bean);
        LivingEventTracker.trackCourseLiving("离线课", "2");
    }


    private void toVideo(CacheItem item) {
        String videoPath = item.getFilePath();
        String lectureId = item.getLectureId();
        int videoLength = TimeUtils2.parseDuration(item.getVideoDuration());
        String playerType = item.getPlayerType();
        // An empty class id becomes 0; a non-numeric one throws NumberFormatException.
        int classId = TextUtils.isEmpty(item.getClassId()) ? 0 : Integer.parseInt(item.getClassId());
        long courseId = item.getCourseId();
        // Implicit VIEW intent whose host is this package name plus ".duiavideo".
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("landvideo://" + activity.getPackageName() + ".duiavideo"));
        OfflineStore store = OfflineManager.getInstance().getListener();
        OfflineProgress progress = null;
        if (store != null) {
            CourseInfo info = store.getInfo();
            if (info != null) {
                // Progress is looked up only when the store has course info, keyed by class,
                // course and that info's id.
                progress = store.getProgress(classId, courseId, info.getId());
                intent.putExtra("studentId", info.getId());
            }
            intent.putExtra("userId", store.getCount());
        }
        int myProgress = 0;
        int lastMaxProgress = 0;
        int isFinish = 0;
        if (progress != null) {
            myProgress = progress.getProgress();
            lastMaxProgress = progress.getMaxProgress();
            // Finished only when the max progress exactly equals the parsed video length, e.g.
            // 1800 and 1800; 1799 leaves isFinish at 0.
            if (lastMaxProgress == videoLength)
                isFinish = 1;
        }
        intent.putExtra("classId", classId);
        // courseId is narrowed from long to int for the extra.
        intent.putExtra("courseId", (int) courseId);
        // Class type 2 sends isSitInOnLesson 1; every other type sends 0.
        if (item.getClassType() == 2) {
            intent.putExtra("isSitInOnLesson", 1);
        } else {
            intent.putExtra("isSitInOnLesson", 0);
        }
        intent.putExtra("courseName", item.getCourseName());
        intent.putExtra("chapterName", item.getChapterName());
        intent.putExtra("lastVideoLength", videoLength);
        intent.putExtra("watchProgress", myProgress);
        intent.putExtra("lastMaxProgress", lastMaxProgress);
        intent.putExtra("isFinish", isFinish);
        intent.putExtra("lectureId", lectureId);
        intent.putExtra("player_type", playerType);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("isCacheVideo", true);
        startActivity(intent);
    }
}
