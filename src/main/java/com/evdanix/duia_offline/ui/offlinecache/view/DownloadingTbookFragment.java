/*
 * Shows the unfinished downloads of type 1 (the textbook type) in a ListView, with a header row
 * that starts or pauses all of them at once. The presenter's loadTasks hands tasks back through
 * setDataToList. After that, EventBus events keep the list current: download progress and finish
 * events (ActionEventeinfo, EventStartinfo), pause state (DownControlEvent), and edit, select-all
 * and delete commands from the host activity (CacheEvent). downinglists is the one list shared
 * with DownloadingAdapter, so every update refills it in place and then calls refreshEmptyView.
 * The header label is the only record of the paused state: changeDownControl writes it, and
 * onClick reads it to choose the next action.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.base.utils.NetworkUtils2;
import com.evdanix.duia_offline.OfflineResources;
import com.evdanix.duia_offline.event.DownControlEvent;
import com.evdanix.duia_offline.event.DownloadRefreshEvent;
import com.evdanix.duia_offline.ui.cet4.offlinecache.event.CacheEvent;
import com.evdanix.duia_offline.ui.offlinecache.adapter.DownloadingAdapter;
import com.evdanix.duia_offline.ui.offlinecache.presenter.CourseWarePresenter;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.ActionEventeinfo;
import com.evdanix.textdown.download.courseware.EventStartinfo;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.utils.DbHelp;
import com.evdanix.textdown.utils.TextDownLoadUtils;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.util.AlarmScheduler;
import com.evdanix.tool_core.util.CacheDirProvider;
import com.evdanix.tool_core.util.FilePathUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

public class DownloadingTbookFragment extends DFragment implements OfflineTaskView {

    private ListView lv_downloading;
    private DownloadingAdapter mAdapter;

    private View head_view;
    private RelativeLayout rl_download_control_layout;
    private ImageView iv_download_control;
    private TextView tv_download_control;

    /**
     * Owned here and handed to each DownloadingAdapter built below; it is never reassigned, only
     * cleared and refilled, so the adapter always sees the current tasks.
     */
    private List<TextDownTaskInfo> downinglists = new ArrayList<>();
    private CourseWarePresenter presenter;
    private TextDownLoadUtils downloadUtils;
    private ProgressFrameLayout state_layout;


    @Override
    public int getCreateViewLayoutId() {
        return OfflineResources.LayoutRes2.offline_fragment_tbook_downloading;
    }

    @Override
    public void initDataBeforeView() {
        if (getArguments() != null) {
            getArguments();
        }
        // The presenter must exist before initDataAfterView calls loadTasks on it.
        presenter = new CourseWarePresenter(this);
        downloadUtils = TextDownLoadUtils.getInstance();
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        lv_downloading = (ListView) FBIF(OfflineResources.IdRes2.lv_downloading);
        state_layout = (ProgressFrameLayout) FBIF(OfflineResources.IdRes2.state_layout);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Inflated against the ListView with attachToRoot false, so it gets ListView layout params
        // but is only attached later as a header.
        head_view = LayoutInflater.from(AppContext.getContext()).inflate(OfflineResources.LayoutRes2.offline_item_downloading_top_layout, lv_downloading, false);
        initHeadView(head_view);
        // Stays hidden until setDataToList receives a non-empty task list.
        rl_download_control_layout.setVisibility(View.GONE);
    }

    @Override
    public void initDataAfterView() {
        // Results come back through setDataToList. That method posts its view work to the main
        // looper, so a callback made on the main thread runs only after mAdapter has been created
        // below.
        presenter.loadTasks(downloadUtils, 1);
        mAdapter = new DownloadingAdapter(activity, downloadUtils, downinglists);
        // The header is added before setAdapter, which older ListView versions require.
        lv_downloading.addHeaderView(head_view);
        lv_downloading.setAdapter(mAdapter);
        mAdapter.refreshEmptyView(state_layout, true);
    }

    private void initHeadView(View head_view) {
        rl_download_control_layout = (RelativeLayout) head_view.findViewById(OfflineResources.IdRes2.rl_download_control_layout);
        iv_download_control = (ImageView) head_view.findViewById(OfflineResources.IdRes2.iv_download_control);
        tv_download_control = (TextView) head_view.findViewById(OfflineResources.IdRes2.tv_download_control);
    }

    @Override
    public void initListener() {
        ClickHelper.setOnClick(rl_download_control_layout, this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == OfflineResources.IdRes2.rl_download_control_layout) {
            // In edit mode the start/pause control is blocked with a toast. Without a network only
            // a message is shown, and with an empty list a press does nothing.
            if (!mAdapter.isEditMode()) {
                if (!NetworkUtils2.isNetworkAvailable(activity)) {
                    ToastUtil.showCenterMessage("当前网络不可用");
                } else if (AlarmScheduler.getStringRes(OfflineResources.StringRes.offline_cache_start_all).equals(tv_download_control.getText().toString())) {
                    if (downinglists.size() > 0) {
                        startDownloadAll();
                    }
                } else {
                    if (downinglists.size() > 0) {
                        pauseDownloadAll();
                    }
                }
            } else {
                ToastUtil.showToast(AlarmScheduler.getStringRes(OfflineResources.StringRes.offline_cache_change_all));
            }
        }
    }

    @Override
    public void setDataToList(final List<TextDownTaskInfo> tasks) {
        // Posting to the main looper lets the presenter call this from any thread while the view
        // changes still run on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null or empty result only hides the control; downinglists keeps whatever it
                // held before.
                if (tasks == null || tasks.isEmpty()) {
                    rl_download_control_layout.setVisibility(View.GONE);
                } else {
                    rl_download_control_layout.setVisibility(View.VISIBLE);
                    downinglists.clear();
                    downinglists.addAll(tasks);
                    mAdapter.refreshEmptyView(state_layout, true);
                }
            }
        });
        // Posted at once, before the runnable above has run; receiveEvent case 10 then sets the
        // control label from checkIsHaveDowningInfo(1).
        EventBusHelper.post(new CacheEvent(10));
    }

    @Subscribe
    public void onEvent(EventStartinfo eventStartinfo) {
        // Download events are shared by all tabs, so only events of the
        // textbook type (1) are handled here.
        if (eventStartinfo.getDowntype() == 1) {
            // A new adapter is built over the same shared list, and the label shows pause-all if
            // any type 1 task is downloading, start-all otherwise.
            mAdapter = new DownloadingAdapter(activity, downloadUtils, downinglists);
            lv_downloading.setAdapter(mAdapter);
            mAdapter.refreshEmptyView(state_layout, true);
            if (downloadUtils.checkIsHaveDowningInfo(1)) {
                changeDownControl(false);
            } else {
                changeDownControl(true);
            }
        }
    }

    @Subscribe
    public void onEvent(DownloadRefreshEvent event) {
        if (mAdapter != null) {
            mAdapter.refreshEmptyView(state_layout, true);
        }
    }

    @Subscribe
    public void onEvent(DownControlEvent event) {
        // No download type is checked, so any DownControlEvent, including the ones
        // startDownloadAll and pauseDownloadAll post, resets this header.
        changeDownControl(event.isPaused());
    }

    /**
     * Runs on the main thread because it touches views. Event type 0 is a finished download, types
     * 1 and 2 replace the list, 3 deletes, 4 and 5 reload from the database, and 6 only refreshes
     * the control.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionEventeinfo actionEventeinfo) {
        TextDownBeanDao textDownBeanDao = DbHelp.getInstance().getDaoSession().getTextDownBeanDao();
        // Type 0 is filtered by the finished task's download type. The list becomes the event's
        // remaining infos, or empty if there are none.
        if (actionEventeinfo.getEventtype() == 0 && 1 == actionEventeinfo.getCurrentfinishInfo().getDownType()) {
            if (actionEventeinfo.getInfos() != null && actionEventeinfo.getInfos().size() > 0) {
                downinglists.clear();
                downinglists.addAll(actionEventeinfo.getInfos());
                mAdapter.refreshEmptyView(state_layout, true);
            } else {
                downinglists.clear();
                mAdapter.refreshEmptyView(state_layout, true);
            }
            QueryBuilder<TextDownBean> queryBuilder = textDownBeanDao.queryBuilder();
            queryBuilder.where(TextDownBeanDao.Properties.Filepath.eq(actionEventeinfo.getCurrentfinishInfo().getFilepath()));
            // Only the first record whose filepath matches the finished task is used: it is
            // announced in a toast and saved with downState 1.
            if (queryBuilder != null && queryBuilder.list() != null && !queryBuilder.list().isEmpty()) {
                TextDownBean textDownBean = queryBuilder.list().get(0);
                ToastUtil.showLongToast(textDownBean.getCourseName() + "缓存完毕");
                textDownBean.setDownState(1);
                textDownBeanDao.update(textDownBean);
            }

            if (downloadUtils != null) {
                EventBusHelper.post(new CacheEvent(10));
            }
        }

        // Types 1 to 3 check only the first info's download type, so they need a non-empty info
        // list, since get(0) would throw on an empty one.
        if (actionEventeinfo.getEventtype() == 1 && actionEventeinfo.getInfos().get(0).getDownType() == 1) {
            downinglists.clear();
            downinglists.addAll(actionEventeinfo.getInfos());
            mAdapter.refreshEmptyView(state_layout, true);
            if (downloadUtils != null) {
                EventBusHelper.post(new CacheEvent(10));
            }
        }

        if (actionEventeinfo.getEventtype() == 2 && actionEventeinfo.getInfos().get(0).getDownType() == 1) {
            downinglists.clear();
            downinglists.addAll(actionEventeinfo.getInfos());
            mAdapter.refreshEmptyView(state_layout, true);
            if (downloadUtils != null) {
                EventBusHelper.post(new CacheEvent(10));
            }
        }

        // removeAll drops matching tasks from the shown list by equals. Each task's database
        // record, matched by filepath, is then deleted together with its file and its
        // FilePathUtils output file.
        if (actionEventeinfo.getEventtype() == 3 && 1 == actionEventeinfo.getInfos().get(0).getDownType()) {
            // 删除事件
            downinglists.removeAll(actionEventeinfo.getInfos());
            mAdapter.refreshEmptyView(state_layout, true);
            for (int i = 0; i < actionEventeinfo.getInfos().size(); i++) {
                QueryBuilder<TextDownBean> queryBuilder = textDownBeanDao.queryBuilder();
                queryBuilder.where(TextDownBeanDao.Properties.Filepath.eq(actionEventeinfo.getInfos().get(i).getFilepath()));
                queryBuilder.list();
                if (queryBuilder.list() != null && queryBuilder.list().size() > 0) {
                    TextDownBean delBean = queryBuilder.list().get(0);
                    textDownBeanDao.delete(delBean);
                    CacheDirProvider.deleteFile(delBean.getFilepath());
                    CacheDirProvider.deleteFile(FilePathUtils.getOutputPath(delBean.getFilepath()));
                }
            }
        }
        // Reloads type 1 tasks from the database instead of trusting the event's infos.
        if (actionEventeinfo.getEventtype() == 4) {
            List<TextDownTaskInfo> tasks = TextDownLoadUtils.dbUtil.queryDowningbyClassIdAndDowntype(1);
            downinglists.clear();
            downinglists.addAll(tasks);
            mAdapter.refreshEmptyView(state_layout, true);
        }
        if (actionEventeinfo.getEventtype() == 5) {
            List<TextDownTaskInfo> tasks = TextDownLoadUtils.dbUtil.queryDowningbyClassIdAndDowntype(1);
            downinglists.clear();
            downinglists.addAll(tasks);
            mAdapter.refreshEmptyView(state_layout, true);
        }
        if (actionEventeinfo.getEventtype() == 6) {
            if (downloadUtils.checkIsHaveDowningInfo(1)) {
                changeDownControl(false);
            } else {
                changeDownControl(true);
            }
        }
    }


    /**
     * 全部开始
     */
    public void startDownloadAll() {
        // The label flips first so the header responds before the download manager's clickStartAll
        // runs, and DownControlEvent tells other listeners the new state.
        changeDownControl(false);
        DownControlEvent startclick = new DownControlEvent();
        startclick.setPaused(false);
        EventBus.getDefault().post(startclick);
        downloadUtils.clickStartAll();
    }

    /**
     * 全部暂停
     */
    public void pauseDownloadAll() {
        changeDownControl(true);
        DownControlEvent startclick = new DownControlEvent();
        startclick.setPaused(true);
        EventBus.getDefault().post(startclick);
        downloadUtils.clickPauseAll();
    }

    /**
     * paused=true shows the start-all text with the playing icon; false shows pause-all with the
     * pause icon. Because onClick compares this text, it also decides what the next press does.
     */
    private void changeDownControl(boolean paused) {
        if (paused) {
            tv_download_control.setText(AlarmScheduler.getStringRes(OfflineResources.StringRes.offline_cache_start_all));
            iv_download_control.setImageResource(OfflineResources.DrawableRes2.offline_cache_playing);
        } else {
            tv_download_control.setText(AlarmScheduler.getStringRes(OfflineResources.StringRes.offline_cache_pause_all));
            iv_download_control.setImageResource(OfflineResources.DrawableRes2.offline_cache_play_pause);
        }
    }

    /**
     * 点击删除view
     */

    public void delCache() {
        // The adapter's checked tasks go to the download manager; an empty selection shows a toast
        // first.
        List<TextDownTaskInfo> alltasks = mAdapter.getCheckedTasks();
        if (alltasks.size() == 0) {
            ToastUtil.showToast("请选择需要删除的内容！");
        }
        TextDownLoadUtils.downmanager.onClickDelete(alltasks);
    }

    /**
     * 选择全部
     */
    public void selectAll() {
        // Toggles the adapter's selection state, then redraws.
        mAdapter.toggleSelectAll();
        mAdapter.refreshEmptyView(state_layout, true);
    }

    /**
     * 点击编辑view
     */
    public void toModifyState() {
        // Clears any earlier selection so edit mode always starts with nothing checked.
        mAdapter.clearSelection();
        mAdapter.setEditMode(true);
        mAdapter.refreshEmptyView(state_layout, true);
    }

    /**
     * 点击取消view
     */
    public void toNormalState() {
        mAdapter.clearSelection();
        mAdapter.setEditMode(false);
        mAdapter.refreshEmptyView(state_layout, true);
    }

    private void removeLister() {
        for (TextDownTaskInfo info : downinglists) {
            info.setListener(null);
        }
    }

    /**
     * Commands from the host activity: 1 leaves edit mode, 2 enters it, 3 selects all, 9 deletes
     * and 10 refreshes the control label. Priority 100 sets this subscriber's place in EventBus
     * delivery order. The event's position is not checked here.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(CacheEvent cacheEvent) {
        switch (cacheEvent.getType()) {
            case 1:
                toNormalState();
                break;
            case 2:
                toModifyState();
                break;
            case 3:
                selectAll();
                break;
            case 9:
                delCache();
                break;
            case 10:
                if (downinglists != null) {
                    if (downloadUtils.checkIsHaveDowningInfo(1)) {
                        changeDownControl(false);
                    } else {
                        changeDownControl(true);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Posting CacheEvent 10 resyncs the start/pause label with the actual download state each
        // time the page returns to view.
        if (downloadUtils != null) {
            EventBusHelper.post(new CacheEvent(10));
        }
        mAdapter.refreshEmptyView(state_layout, true);
    }
}
