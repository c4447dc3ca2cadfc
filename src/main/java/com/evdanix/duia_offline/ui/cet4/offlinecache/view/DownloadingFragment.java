/*
 * Shows the list of download tasks still in progress, with a header row that starts or pauses all
 * of them at once. Rows come from DownloadingPresenter through setDataToList, the
 * CacheFolderListView callback. The presenter reloads whenever DownManager reports a download
 * change and after deletions. Edit mode, select-all and delete are driven by CacheEvent messages
 * on EventBus whose target is DOWNLOADING. The header's control label doubles as the start/pause
 * state: changeDownControl writes it and onClick reads it back.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.download.config.DownloadConfig;
import com.evdanix.duia_offline.OfflineResources;
import com.evdanix.duia_offline.ui.cet4.offlinecache.adapter.CacheItemAdapter;
import com.evdanix.duia_offline.ui.cet4.offlinecache.event.CacheEvent;
import com.evdanix.duia_offline.ui.cet4.offlinecache.model.CacheEventType;
import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.CacheFolder;
import com.evdanix.duia_offline.ui.cet4.offlinecache.presenter.DownloadingPresenter;
import com.evdanix.duiadown.AppPreferences;
import com.evdanix.duiadown.DownManager;
import com.evdanix.duiadown.DownloadListener;
import com.evdanix.base.utils.NetworkUtils2;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.ClickHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.evdanix.tool_core.util.AlarmScheduler;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 正在缓存
 * 
 */

public class DownloadingFragment extends DFragment implements CacheFolderListView {
	private ListView lv_downloading;
	/**
	 * Read from the "classId" argument in initDataBeforeView; it stays 0 when the fragment has no
	 * arguments bundle.
	 */
	private int classId=0;
	private CacheItemAdapter mAdapter;
	/**
	 * Start-all/pause-all header row. It is hidden in initView and shown by setDataToList only
	 * when the list is non-empty.
	 */
	private RelativeLayout rl_download_control_layout;
	private ImageView iv_download_control;
	private TextView tv_download_control;
	private ProgressFrameLayout state_layout;
	private DownloadingPresenter presenter;
	private View head_view;

	@Override
	public int getCreateViewLayoutId() {
		return OfflineResources.LayoutRes2.offline_fragment_offline_downloading;
	}

	@Override
	public void initDataBeforeView() {
		if(getArguments()!=null){
			classId=getArguments().getInt("classId");
		}
		presenter=new DownloadingPresenter(this);
	}

	@Override
	public void findView(View view, Bundle savedInstanceState) {
		lv_downloading = (ListView) FBIF(OfflineResources.IdRes2.lv_downloading);
		state_layout = (ProgressFrameLayout) FBIF(OfflineResources.IdRes2.state_layout);
	}

	@Override
	public void initView(View view, Bundle savedInstanceState) {
		// 初始化Head View
		head_view = LayoutInflater.from(getActivity()).inflate(OfflineResources.LayoutRes2.offline_item_downloading_top_layout, lv_downloading, false);
		initHeadView(head_view);
		mAdapter = new CacheItemAdapter(activity);
		lv_downloading.addHeaderView(head_view);
		lv_downloading.setAdapter(mAdapter);

		
		rl_download_control_layout.setVisibility(View.GONE);
	}

	@Override
	public void initDataAfterView() {
		if(classId>0){
			
		}
		// Every download change makes the presenter reload, and the result comes back through
		// setDataToList. The listener is keyed by this class's name, the same key onDestroy passes
		// to cancelTask.
		DownManager.getInstance().addCallback(DownloadingFragment.class.getName(), new DownloadListener() {
			@Override
			public void onDownloadChanged() {
				presenter.loadData();
			}
		});
	}

	private void initHeadView(View head_view) {
		rl_download_control_layout = (RelativeLayout) head_view.findViewById(OfflineResources.IdRes2.rl_download_control_layout);
		iv_download_control = (ImageView) head_view.findViewById(OfflineResources.IdRes2.iv_download_control);
		tv_download_control = (TextView) head_view.findViewById(OfflineResources.IdRes2.tv_download_control);
	}

	@Override
	public void initListener() {
		ClickHelper.setOnClick(rl_download_control_layout, this);
		mAdapter.setItemClickListener(itemClickListener);
	}

	private CacheItemAdapter.OnItemClickListener itemClickListener=new CacheItemAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(View v, final CacheFolder cacheFolder) {
			if(cacheFolder!=null){
				// A row tap passes the folder's task key to startTask; a null folder is skipped.
				DownManager.getInstance().startTask(DownloadingFragment.this.getActivity(),cacheFolder.getTaskKey());
			}
		}
	};

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==OfflineResources.IdRes2.rl_download_control_layout){
				if(!mAdapter.isModifyMode()){
					// The label text is the state here. If it reads the start-all string,
					// downloads count as paused and are started; any other text pauses them. In
					// modify mode the tap only shows a toast.
					if(AlarmScheduler.getStringRes(OfflineResources.StringRes.offline_cache_start_all).equals(tv_download_control.getText().toString())){//开启
						if(NetworkUtils2.isConnected(activity)){
							startDownloadAll();
						}else{
							ToastUtil.showToast("暂时无网络连接");
						}
					}else{
						pauseDownloadAll();
					}
				}else{
					ToastUtil.showToast(AlarmScheduler.getStringRes(OfflineResources.StringRes.offline_cache_change_all));
				}
		}
	}

	/**
	 * Type codes 1 to 4 select normal mode, modify mode, select all and delete; other codes and
	 * events for other targets are ignored.
	 */
	@Subscribe(priority = 100,threadMode = ThreadMode.MAIN)
	public void receiveEvent(CacheEvent event) {
		if(event.getTarget()== CacheEventType.DOWNLOADING){
			switch (event.getType()){
				case 1:
					toNormalState();
					break;
				case 2:
					toModifyState();
					break;
				case 3:
					selectAll();
					break;
				case 4:
					delCache();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void setDataToList(final List<CacheFolder> list) {
		// Posting to the main looper lets the presenter call this from any thread while views are
		// still only touched on the UI thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {

				if (list != null && !list.isEmpty()) {
					rl_download_control_layout.setVisibility(View.VISIBLE);
					state_layout.showContent();
				} else {
					// An empty list hides the header and shows the empty state.
					rl_download_control_layout.setVisibility(View.GONE);
					state_layout.showEmpty(OfflineResources.DrawableRes2.v454_ic_offline_empty, "暂无缓存", "",null);
				}
				// The control shows pause-all when any folder has status 100 or 200, and start-all
				// otherwise. The loop stops at the first match; a null or empty list gives
				// start-all.
				boolean isDownloading = false;
				if (list != null) for (CacheFolder cacheFolder : list) {
					if (cacheFolder.getStatus() == 100 ||
							cacheFolder.getStatus() == 200) {
						isDownloading = true;
						break;
					}
				}
				changeDownControl(isDownloading);
				mAdapter.setData(list);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 开始全部下载
	 */
	public void startDownloadAll() {
		// The label flips to the running state up front. Cancelling the mobile-data dialog or
		// having no network flips it back.
		changeDownControl(true);
		NetworkWatcher.NetType netType=NetworkWatcher.getInstance().netType;
		if (netType== NetworkWatcher.NetType.MOBILE) {
			// The positive dialog button sets both flags to 1, so later calls on mobile data skip
			// the dialog and resume with only a warning toast. Pressing 取消 sets spareIntB to 2, so
			// the dialog appears again next time.
			if(DownloadConfig.spareIntB == 1&&DownloadConfig.spareIntC == 1){
				ToastUtil.showToast("2G/3G/4G网络下缓存可能产生超额流量费");
				DownManager.getInstance().resumeAll();
			}else{
				new AlertDialog.Builder(getActivity())
						.setMessage("2G/3G/4G网络下缓存可能产生超额流量费，是否继续")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								DownloadConfig.spareIntB = 2;
								changeDownControl(false);
							}
						})
						.setPositiveButton("继续缓存", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								DownloadConfig.spareIntC = 1;
								DownloadConfig.spareIntB = 1;
								// Continuing also stores NET_ALLOW = true in the app preferences
								// before resuming.
								AppPreferences.getInstance().putBoolean(getActivity(),"NET_ALLOW",true);
								DownManager.getInstance().resumeAll();
							}
						}).create().show();
			}
		}else if(netType== NetworkWatcher.NetType.WIFI){
			DownManager.getInstance().resumeAll();
		}else{
			ToastUtil.showToast("暂无网络连接！");
			changeDownControl(false);
		}
	}

	/**
	 * 停止全部下载
	 */
	public void pauseDownloadAll() {
		changeDownControl(false);
		DownManager.getInstance().pauseAll();
	}

	/**
	 * 改变全部下载状态
	 * @param isDownloading 是否正在下载
	 */
	private void changeDownControl(boolean isDownloading) {
		// The text set here is the value onClick compares against the start-all string to choose
		// between starting and pausing.
		if(isDownloading){
			tv_download_control.setText(AlarmScheduler.getStringRes(OfflineResources.StringRes.offline_cache_pause_all));
			iv_download_control.setImageResource(OfflineResources.DrawableRes2.offline_cache_play_pause);
		}else{
			tv_download_control.setText(AlarmScheduler.getStringRes(OfflineResources.StringRes.offline_cache_start_all));
			iv_download_control.setImageResource(OfflineResources.DrawableRes2.offline_cache_playing);
		}
	}

	/**
	 * 删除缓存
	 */
	public void delCache() {
		List<CacheFolder> selectedList=mAdapter.getSelectedItems();
		if(selectedList!=null&&!selectedList.isEmpty()){
			// Each selected folder's task is removed on an io-scheduler thread. doOnComplete runs
			// after the last item and posts loadData back to the main thread, so the list is
			// rebuilt from the manager instead of being edited in place. A null or empty selection
			// only shows a toast.
			Observable.fromIterable(selectedList).observeOn(Schedulers.io())
					.doOnComplete(new Action() {
						@Override
						public void run() throws Exception {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									presenter.loadData();
								}
							});
						}
					}).subscribe(new Consumer() {
				@Override
				public void accept(Object o) throws Exception {
					deleteItem((CacheFolder)o);
				}
				public void deleteItem(CacheFolder cacheFolder)throws Exception {
						DownManager.getInstance().removeTask(cacheFolder.getTaskKey());
				}
			});
		}else{
			ToastUtil.showToast("请选择需要删除的内容！");
		}
	}

	/**
	 * 全选
	 */
	public void selectAll() {
		mAdapter.selectAll();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 变为编辑状态
	 */
	public void toModifyState() {
		// Clearing the selection first keeps ticks from an earlier edit session from carrying
		// over.
		mAdapter.clearSelection();
		mAdapter.setModifyMode(true);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 变为取消编辑状态
	 */
	public void toNormalState() {
		mAdapter.clearSelection();
		mAdapter.setModifyMode(false);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		DownManager.getInstance().cancelTask(DownloadingFragment.class.getName());
		super.onDestroy();
	}
}
