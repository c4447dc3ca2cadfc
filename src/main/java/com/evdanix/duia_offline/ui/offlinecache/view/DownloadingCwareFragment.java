/*
 * Shows the courseware download queue (download type 0) in a ListView whose header row holds a
 * start-all / pause-all control. The task list `downinglists` is filled by the presenter through
 * setDataToList, by the RxDownManager UI listener callbacks and by EventBus events, and each of
 * them replaces or trims it in place before calling refreshEmptyView on the adapter. The control's
 * label is its state: changeDownControl sets it, and onClick compares it with the start-all string
 * to decide what to do. A finished task sets its TextDownBean row to downState 1, and deletions
 * remove rows and, in the event path, files too. CacheEvent types switch edit mode, select all,
 * delete and re-sync the control.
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
import com.evdanix.textdown.download.courseware.RxDownManager;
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

/**
 * 正在下载页面
 */
public class DownloadingCwareFragment extends DFragment implements OfflineTaskView, RxDownManager.DownlongdingUiListerner {

    private ListView lv_downloading;
    /**
     * Replaced with a new adapter on start events and on action events of type 4; every other
     * method works on whichever instance is current.
     */
    private DownloadingAdapter mAdapter;
    /**正在下载list*/
    private List<TextDownTaskInfo> downinglists = new ArrayList<>();
    private ProgressFrameLayout state_layout;
    private View head_view;
    /**
     * Header row with the start/pause-all control; hidden in initView until tasks arrive.
     */
    private RelativeLayout rl_download_control_layout;
    private ImageView iv_download_control;
    /**
     * Its text is read back in onClick to tell whether the next tap should start or pause
     * everything.
     */
    private TextView tv_download_control;
    /**
     * Loads the initial tasks and reports them back through setDataToList.
     */
    private CourseWarePresenter presenter;
    private TextDownLoadUtils downloadUtils;

    @Override
    public int getCreateViewLayoutId() {
        return OfflineResources.LayoutRes2.offline_fragment_tbook_downloading;
    }

    @Override
    public void initDataBeforeView() {
        if (getArguments() != null) {
            Bundle arguments = getArguments();
        }
        // The presenter gets this fragment as its OfflineTaskView, which is how setDataToList gets
        // called.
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
        // Inflated against the ListView with attachToRoot false, so its layout params fit a list
        // row, but it only joins the list later through addHeaderView.
        head_view = LayoutInflater.from(AppContext.getContext()).inflate(OfflineResources.LayoutRes2.offline_item_downloading_top_layout, lv_downloading, false);
        initHeadView(head_view);
        // Kept hidden so an empty queue shows no control; setDataToList and a type-0 start event
        // make it visible.
        rl_download_control_layout.setVisibility(View.GONE);
    }

    @Override
    public void initDataAfterView() {
        // Requested before mAdapter exists; this works because setDataToList posts its list update
        // to the main looper, so it runs after this method has created the adapter.
        presenter.loadTasks(downloadUtils,0);
        mAdapter = new DownloadingAdapter(activity,downloadUtils, downinglists);
        // Added before setAdapter because older ListView versions only accept header views added
        // before an adapter is set.
        lv_downloading.addHeaderView(head_view);
        lv_downloading.setAdapter(mAdapter);
        mAdapter.refreshEmptyView(state_layout, false);
    }

    private void initHeadView(View head){

        rl_download_control_layout = (RelativeLayout) head.findViewById(OfflineResources.IdRes2.rl_download_control_layout);
        iv_download_control = (ImageView) head.findViewById(OfflineResources.IdRes2.iv_download_control);
        tv_download_control = (TextView) head.findViewById(OfflineResources.IdRes2.tv_download_control);
    }



    @Override
    public void initListener() {
        ClickHelper.setOnClick(rl_download_control_layout,this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Taps are ignored in edit mode apart from a toast, and need a network. The label decides
        // the action: if it reads start-all, everything starts, otherwise everything pauses, and
        // nothing happens while the queue is empty.
        if (i == OfflineResources.IdRes2.rl_download_control_layout) {
            if (!mAdapter.isEditMode()) {
                if (!NetworkUtils2.isNetworkConnected(activity)) {
                    ToastUtil.showCenterMessage("当前网络不可用");
                } else {
                    // 全部开始
                    if (AlarmScheduler.getStringRes(OfflineResources.StringRes2.offline_cache_start_all).equals(tv_download_control.getText().toString())) {
                        if (downinglists.size()>0){
                            startDownloadAll();
                        }
                    } else {
                        // 全部停止
                        if (downinglists.size()>0){
                            pauseDownloadAll();
                        }
                    }
                }
            } else {
                ToastUtil.showToast(AlarmScheduler.getStringRes(OfflineResources.StringRes2.offline_cache_change_all));
            }

        }
    }
    @Override
    public void setDataToList(final List<TextDownTaskInfo> infos) {

        // Posted to the main looper because the presenter may call back from another thread, and
        // views and the list may only be touched on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // A null or empty result removes the header, so only the empty state shows;
                // downinglists is left unchanged in that case.
                if(infos==null||infos.isEmpty()){
                        //移除头部
                        lv_downloading.removeHeaderView(head_view);
                    }else{
                        //全部开始布局显示
                        rl_download_control_layout.setVisibility(View.VISIBLE);
                        //设置数据到list集合
                        downinglists.clear();
                        downinglists.addAll(infos);
                        mAdapter.refreshEmptyView(state_layout, false);
                    }
            }
        });
        // Posted right away rather than inside the runnable, so receiveEvent re-syncs the control
        // label before the list update has run.
        EventBusHelper.post(new CacheEvent(10));
    }

    /**
     * 一本开始下载，刷新页面
     */
    @Subscribe
    public void onEvent(EventStartinfo startinfo){

        // This queue holds courseware (downType 0); events for any other download type are
        // ignored.
        if (startinfo.getDowntype()==0){

            // The header may have been removed by an empty setDataToList result, so it is added
            // back once, only when none is present.
            if (lv_downloading.getHeaderViewsCount()==0){
                lv_downloading.addHeaderView(head_view);
            }
            rl_download_control_layout.setVisibility(View.VISIBLE);
            mAdapter = new DownloadingAdapter(activity,downloadUtils, downinglists);
            lv_downloading.setAdapter(mAdapter);
            mAdapter.refreshEmptyView(state_layout, false);
            // checkIsHaveDowningInfo(0) true means a type-0 task is running, so the label becomes
            // pause-all; otherwise it reads start-all.
            if (downloadUtils.checkIsHaveDowningInfo(0)){
                changeDownControl(false);
            }else{
                changeDownControl(true);
            }
        }
    }

    @Subscribe
    public void onEvent(DownloadRefreshEvent event){
        if (mAdapter!=null){
            mAdapter.refreshEmptyView(state_layout, false);
        }
    }

    @Subscribe
    public void onEvent(DownControlEvent controlEvent){
        // startDownloadAll and pauseDownloadAll post this event as well, so this handler sets the
        // label they have just set once more.
        changeDownControl(controlEvent.isPaused());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionEventeinfo eventeinfo){

        TextDownBeanDao textDownBeanDao = DbHelp.getInstance().getDaoSession().getTextDownBeanDao();

        // Event type 0 is one finished task: the remaining tasks replace the list, or it is
        // emptied when none remain, and then the first database row whose file path matches the
        // finished task gets downState 1. Rows sharing a path beyond the first are left alone.
        if (eventeinfo.getEventtype()==0&&0==eventeinfo.getCurrentfinishInfo().getDownType()) {
            //有下载完成的一本的集合

            if(eventeinfo.getInfos()!=null&&eventeinfo.getInfos().size()>0){
                    downinglists.clear();
                    downinglists.addAll(eventeinfo.getInfos());
                    mAdapter.refreshEmptyView(state_layout, false);
            }else{
                    downinglists.clear();
                    mAdapter.refreshEmptyView(state_layout, false);
            }

            //下载完成后修改数据库的状态
            List<TextDownBean> list = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(eventeinfo
                    .getCurrentfinishInfo().getFilepath())).build().list();
            if (list!=null&&!list.isEmpty()){
                TextDownBean download = list.get(0);
                download.setDownState(1);
                textDownBeanDao.update(download);
            }

            //刷新全部开始/全部暂停按钮状态

            if (downloadUtils!=null){

                EventBusHelper.post(new CacheEvent(10));
            }
        }

        // Types 1 and 2 read getInfos().get(0), so for them the event must carry a non-empty list;
        // its contents replace the shown list outright.
        if (eventeinfo.getEventtype()==1&&eventeinfo.getInfos().get(0).getDownType()==0){

            downinglists.clear();
            downinglists.addAll(eventeinfo.getInfos());
            mAdapter.refreshEmptyView(state_layout, false);

            if (downloadUtils!=null){
                EventBusHelper.post(new CacheEvent(10));
            }
        }

        if (eventeinfo.getEventtype()==2&&eventeinfo.getInfos().get(0).getDownType()==0){
            downinglists.clear();
            downinglists.addAll(eventeinfo.getInfos());
            mAdapter.refreshEmptyView(state_layout, false);

            if (downloadUtils!=null){
                EventBusHelper.post(new CacheEvent(10));
            }
        }

        // Type 3 removes the given tasks from the list by equals, then for each task deletes the
        // first matching database row and both the file at its path and the output path
        // FilePathUtils derives from it.
        if (eventeinfo.getEventtype()==3&&0==eventeinfo.getInfos().get(0).getDownType()){

            //先更新页面数据
            downinglists.removeAll(eventeinfo.getInfos());
            //刷新页面
            mAdapter.refreshEmptyView(state_layout, false);
            //在修改数据库
            for (int i=0;i<eventeinfo.getInfos().size();i++){
                List<TextDownBean> list =
                        textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(eventeinfo.getInfos().get(i).getFilepath())).build().list();
                if (list!=null&&!list.isEmpty()){
                    //删除数据库
                    textDownBeanDao.delete(list.get(0));
                    //删除文件资源
                    CacheDirProvider.deleteFile(list.get(0).getFilepath());
                    CacheDirProvider.deleteFile(FilePathUtils.getOutputPath(list.get(0).getFilepath()));
                }
            }
        }

        // Type 4 only rebuilds the adapter over the current list; the list's contents stay as they
        // are.
        if (eventeinfo.getEventtype()==4){
            List<TextDownTaskInfo> infos = TextDownLoadUtils.dbUtil.queryDowningbyClassIdAndDowntype(0);
            mAdapter = new DownloadingAdapter(activity,downloadUtils, downinglists);
            lv_downloading.setAdapter(mAdapter);

        }

        if (eventeinfo.getEventtype()==5){

            // Type 5 reloads every type-0 downloading task from the database and shows that set.
            List<TextDownTaskInfo> infos = TextDownLoadUtils.dbUtil.queryDowningbyClassIdAndDowntype(0);
            downinglists.clear();
            downinglists.addAll(infos);
            mAdapter.refreshEmptyView(state_layout, false);
        }
        if (eventeinfo.getEventtype()==6){
            // Type 6 only re-syncs the control label with whether a type-0 download is running.
            if (downloadUtils.checkIsHaveDowningInfo(0)){
                changeDownControl(false);
            }else{
                changeDownControl(true);
            }
        }

    }

    /**
     * 全部开始下载
     */
    public void startDownloadAll() {
        // The label changes first so the tap shows at once; the broadcast then updates any other
        // subscriber before the downloader starts the tasks.
        changeDownControl(false);
        DownControlEvent downControlEvent = new DownControlEvent();
        downControlEvent.setPaused(false);
        EventBus.getDefault().post(downControlEvent);
        downloadUtils.clickStartAll();

    }

    /**
     * 全部暂停下载
     */
    public void pauseDownloadAll() {
        // Same order as startDownloadAll: label, then broadcast, then the downloader pauses
        // everything.
        changeDownControl(true);
        DownControlEvent downControlEvent = new DownControlEvent();
        downControlEvent.setPaused(true);
        EventBus.getDefault().post(downControlEvent);

        downloadUtils.clickPauseAll();
    }

    /**
     * 修改全部开始按钮文案
     */
    private void changeDownControl(boolean isFullDown){
        // true shows the start-all text with the playing icon, false shows pause-all with the
        // pause icon; onClick depends on the start-all text matching the string resource exactly.
        if (isFullDown) {
            tv_download_control.setText(AlarmScheduler.getStringRes(OfflineResources.StringRes2.offline_cache_start_all));
            iv_download_control.setImageResource(OfflineResources.DrawableRes2.offline_cache_playing);
        } else {
            tv_download_control.setText(AlarmScheduler.getStringRes(OfflineResources.StringRes2.offline_cache_pause_all));
            iv_download_control.setImageResource(OfflineResources.DrawableRes2.offline_cache_play_pause);
        }
    }

    /**
     * 删除
     */
    public void delCache() {
        // With nothing checked it shows a toast and returns. Otherwise the checked tasks go to the
        // download manager; this method does not trim the list itself, which only happens in
        // onclickDelete or on an action event of type 3.
        List<TextDownTaskInfo> checkedtasklist = mAdapter.getCheckedTasks();
        if (checkedtasklist.size()==0){
            ToastUtil.showToast("请选择需要删除的内容！");
            return;
        }
        TextDownLoadUtils.downmanager.onClickDelete(checkedtasklist);
    }

    /**
     * 全选和取消全选
     */
    public void selectAll() {
        // Toggles between all and none checked, then refreshes so the checkboxes redraw.
        mAdapter.toggleSelectAll();
        mAdapter.refreshEmptyView(state_layout, false);
    }

    /**
     * 修改状态为可以修改
     */
    public void toModifyState() {
        // The selection is cleared before entering edit mode, so no earlier choice is still
        // checked when editing starts.
        mAdapter.clearSelection();
        mAdapter.setEditMode(true);
        mAdapter.refreshEmptyView(state_layout, false);

    }

    /**
     * 恢复状态为正常状态
     */
    public void toNormalState() {
        // Clearing on exit means the next toModifyState starts with nothing checked.
        mAdapter.clearSelection();
        mAdapter.setEditMode(false);
        mAdapter.refreshEmptyView(state_layout, false);
    }

    private void removeLister(){
        for (TextDownTaskInfo info : downinglists) {
            info.setListener(null);
        }
    }

    @Override
    public void onFinishLoad(List<TextDownTaskInfo> tasks,TextDownTaskInfo infos) {

        // Only type-0 tasks count. Unlike action event type 0, a null or empty task list leaves
        // the shown list unchanged; the finished task's row is still set to downState 1.
        if (0==infos.getDownType()){
            if (tasks!=null&&tasks.size()>0){
                downinglists.clear();
                downinglists.addAll(tasks);
                mAdapter.refreshEmptyView(state_layout, false);
            }

            //下载完成后修改数据库的状态
            TextDownBeanDao textDownBeanDao = DbHelp.getInstance().getDaoSession().getTextDownBeanDao();
            QueryBuilder<TextDownBean> queryBuilder = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(infos
                    .getFilepath()));
            if (queryBuilder!=null&&queryBuilder.list()!=null&&!queryBuilder.list().isEmpty()){
                TextDownBean download = queryBuilder.list().get(0);
                download.setDownState(1);
                textDownBeanDao.update(download);
            }

        }

    }

    @Override
    public void onClickStart(List<TextDownTaskInfo> tasks) {

        // The manager's full task list replaces what is shown, so per-task state changes appear on
        // the next redraw.
        downinglists.clear();
        downinglists.addAll(tasks);
        mAdapter.refreshEmptyView(state_layout, false);
    }

    @Override
    public void onClickPause(List<TextDownTaskInfo> tasks) {
        downinglists.clear();
        downinglists.addAll(tasks);
        mAdapter.refreshEmptyView(state_layout, false);
    }

    @Override
    public void onclickDelete(List<TextDownTaskInfo> tasks) {
        //先更新页面数据
        if (0==tasks.get(0).getDownType()){
            // The type is read from the first task, so tasks must be non-empty. Unlike action
            // event type 3, this path deletes only the matching database rows and leaves the files
            // in place.
            downinglists.removeAll(tasks);
            //刷新页面
            mAdapter.refreshEmptyView(state_layout, false);
            //在修改数据库
            TextDownBeanDao textDownBeanDao = DbHelp.getInstance().getDaoSession().getTextDownBeanDao();
            for (int i=0;i<tasks.size();i++){
                QueryBuilder<TextDownBean> queryBuilder = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(tasks.get(i).getFilepath()));
                queryBuilder.list();
                if (queryBuilder.list()!=null&&queryBuilder.list().size()>0){
                    textDownBeanDao.delete(queryBuilder.list().get(0));
                }
            }
        }

    }

    @Override
    public void onclickStartALL(List<TextDownTaskInfo> tasks) {
        // The tasks argument is not used; the list is reloaded from the database for download type
        // 0, so it matches what is stored.
        List<TextDownTaskInfo> infos = TextDownLoadUtils.dbUtil.queryDowningbyClassIdAndDowntype(0);
        downinglists.clear();
        downinglists.addAll(infos);
        mAdapter.refreshEmptyView(state_layout, false);
    }

    @Override
    public void onclickPauseAll(List<TextDownTaskInfo> tasks) {
        // Same reload as onclickStartALL, so the queue shown after pausing all matches the stored
        // rows.
        List<TextDownTaskInfo> infos = TextDownLoadUtils.dbUtil.queryDowningbyClassIdAndDowntype(0);
        downinglists.clear();
        downinglists.addAll(infos);
        mAdapter.refreshEmptyView(state_layout, false);
    }

    /**
     * Priority 100 makes EventBus deliver to this subscriber before lower-priority main-thread
     * subscribers. Types map to: 1 leave edit mode, 2 enter edit mode, 3 toggle select-all, 8
     * delete checked, 10 re-sync the control label; any other type is ignored.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(CacheEvent event) {
        switch (event.getType()) {
            case 1:
                toNormalState();
                break;
            case 2:
                toModifyState();
                break;
            case 3:
                selectAll();
                break;
            case 8:
                delCache();
                break;
            case 10:
                if (downinglists!=null){
                    if (downloadUtils.checkIsHaveDowningInfo(0)){
                        changeDownControl(false);
                    }else{
                        changeDownControl(true);
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts type 10 so the label matches the real download state after returning to this
        // screen, since downloads may have started or stopped while it was hidden.
        if (downloadUtils!=null){
            EventBusHelper.post(new CacheEvent(10));
        }
        mAdapter.refreshEmptyView(state_layout, false);
    }
}
