/*
 * Hosts a class's offline cache as fixed tabs in a pager: 录播, 课件 and, when the offline listener
 * reports isDownloading(), 教材. The title's right button toggles edit mode, which shows a bottom
 * bar with select-all and delete, freezes paging and tab clicks, and tells the fragments via
 * CacheEvent2 type codes. The fragments answer with types 6 and 7 to keep the select-all label in
 * sync. Both the right-button text and the select-all label serve as state and are compared as
 * strings.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.duia_offline.OfflineManager;
import com.evdanix.duia_offline.OfflineResources;
import com.evdanix.duia_offline.ui.cet4.offlinecache.event.CacheEvent2;
import com.evdanix.duia_offline.ui.offlinecache.adapter.FragmentTabAdapter;
import com.evdanix.duia_offline.ui.offlinecache.view.MyCwareFragment;
import com.evdanix.duia_offline.ui.offlinecache.view.MyTBookFragment;
import com.evdanix.duiadown.DownManager;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.ClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.util.AlarmScheduler;
import com.evdanix.tool_core.view.NoScrollViewPager;
import com.evdanix.tool_core.view.TitleView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班级离线缓存
 * 
 */
public class MyClassCacheActivity extends DActivity {
	private TitleView titleview;
	private LinearLayout ll_bottom_layout;

	private FixedIndicatorView view_indicator;
	private NoScrollViewPager viewPager;
	/**
	 * Kept as the raw intent string and parsed with Integer.parseInt for each tab, so a missing or
	 * non-numeric extra throws NumberFormatException while the tabs are built.
	 */
	private String classId;
	private String classImg;
	private int classType;

	private TextView tv_select_all, tv_delete;



	@Override
	public int getCreateViewLayoutId() {
		return OfflineResources.LayoutRes2.offline_activity_banji_offline_cache;
	}

	@Override
	public void initDataBeforeView() {
		classId=getIntent().getStringExtra("classId");
		classType=getIntent().getIntExtra("classType",0);
		classImg = getIntent().getStringExtra("classImg");
	}

	@Override
	public void findView(View view, Bundle savedInstanceState) {
		view_indicator= (FixedIndicatorView) FBIA(OfflineResources.IdRes2.view_indicator);
		viewPager= (NoScrollViewPager) FBIA(OfflineResources.IdRes2.viewPager);
		titleview= (TitleView) FBIA(OfflineResources.IdRes2.title_view);
		ll_bottom_layout = (LinearLayout) FBIA(OfflineResources.IdRes2.ll_bottom_layout);

		tv_select_all = (TextView) FBIA(OfflineResources.IdRes2.tv_select_all);
		tv_delete = (TextView) FBIA(OfflineResources.IdRes2.tv_delete);
	}

	@Override
	public void initDataAfterView() {
		DownManager.getInstance().loadNetPrefs(this);
	}

	@Override
	public void initView(View view, Bundle savedInstanceState) {
		titleview.setBgColor(OfflineResources.ColorRes.white)
				.setMiddleTv(getString(OfflineResources.StringRes.offline_my_class_cache_title), OfflineResources.ColorRes.cl_333333)
				.setLeftImageView(OfflineResources.DrawableRes2.offline_title_back,new TitleView.OnTitleClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				})
				.setRightTv(getString(OfflineResources.StringRes.offline_cache_modify), OfflineResources.ColorRes.cl_47c88a, 14, 16, new TitleView.OnTitleClickListener() {
					@Override
					public void onClick(View view) {
						// The right title text is the mode flag: the cancel string means edit mode
						// is on, and the modify string means it is off.
						if (titleview.getRightTvStr().equals(getString(OfflineResources.StringRes.offline_cache_cancel))) {
							toNormalState();
						} else if (titleview.getRightTvStr().equals(getString(OfflineResources.StringRes.offline_cache_modify))) {
							toModifyState();
						}
					}
				});

		view_indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(AlarmScheduler.getColorCompat(OfflineResources.ColorRes.cl_333333), AlarmScheduler.getColorCompat(OfflineResources.ColorRes.cl_999999)));
		ColorBar scrollBar = new ColorBar(getApplicationContext(), AlarmScheduler.getColorCompat(OfflineResources.ColorRes.cl_47c88a), AlarmScheduler.dipToPx((float) 2));
		scrollBar.setWidth(AlarmScheduler.dipToPx((float) 40.5));
		// Keeps one neighbouring tab page alive on each side of the current one.
		viewPager.setOffscreenPageLimit(1);
		view_indicator.setScrollBar(scrollBar);
		IndicatorViewPager indicatorViewPager = new IndicatorViewPager(view_indicator, viewPager);
		List<Pair<String, Fragment>> tabBars = new ArrayList<>();

		//录播
		MyClassRecordFragment classRecordFragment = new MyClassRecordFragment();
		Bundle mClassRecordBundle = new Bundle();
		mClassRecordBundle.putInt("classId", Integer.parseInt(classId));
		mClassRecordBundle.putString("classImg", classImg);
		classRecordFragment.setArguments(mClassRecordBundle);
		tabBars.add(new Pair<>("录播", classRecordFragment));

		//Cware资料
		MyCwareFragment mCwareFragment = new MyCwareFragment();
		Bundle mCwareBundle = new Bundle();
		mCwareBundle.putInt("classId", Integer.parseInt(classId));
		mCwareFragment.setArguments(mCwareBundle);
		tabBars.add(new Pair<>("课件", mCwareFragment));

		// Without this tab only two pages exist, so delCache never sees position 2.
		if(OfflineManager.getInstance().getListener().isDownloading()) {
			//教材
			MyTBookFragment myTBookFragment = new MyTBookFragment();
			Bundle myTBookBundle = new Bundle();
			myTBookBundle.putInt("classId", Integer.parseInt(classId));
			myTBookBundle.putInt("classType", classType);
			myTBookFragment.setArguments(myTBookBundle);
			tabBars.add(new Pair<>("教材", myTBookFragment));
		}
		indicatorViewPager.setAdapter(new FragmentTabAdapter(this, getSupportFragmentManager(), tabBars));
	}

	@Override
	public void initListener() {
		ClickHelper.setOnClick(tv_select_all,this);
		ClickHelper.setOnClick(tv_delete,this);
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==OfflineResources.IdRes2.tv_select_all){
			selectAll();
		}else if(id==OfflineResources.IdRes2.tv_delete){
			delCache();
		}
	}

	/**
	 * 删除缓存
	 */
	public void delCache() {
		// The current tab position picks the event type: 0 posts 8, 1 posts 9 and 2 posts 10.
		if(viewPager.getCurrentItem()==0){
			EventBusHelper.post(new CacheEvent2(8));
		}else if(viewPager.getCurrentItem()==1){
			EventBusHelper.post(new CacheEvent2(9));
		}else if(viewPager.getCurrentItem()==2){
			EventBusHelper.post(new CacheEvent2(10));
		}
	}


	/**
	 * 全选
	 */
	public void selectAll() {
		// The label holds the toggle state. "全选" posts type 3 and becomes "取消"; a second tap posts
		// type 5 and restores "全选".
		if(tv_select_all.getText().toString().contains("全选")){
			EventBusHelper.post(new CacheEvent2(3));
			tv_select_all.setText("取消");
		}else{
			EventBusHelper.post(new CacheEvent2(5));
			tv_select_all.setText("全选");
		}
	}


	/**
	 * 变为编辑状态
	 */
	public void toModifyState() {
		titleview.setRightTvStr(getString(OfflineResources.StringRes.offline_cache_cancel));
		ll_bottom_layout.setVisibility(View.VISIBLE);
		// Paging and tab clicks are frozen during edit mode, so select and delete events go to the
		// tab that was current when editing began.
		viewPager.setScroll(false);
		view_indicator.setItemClickable(false);
		EventBusHelper.post(new CacheEvent2(2));
	}

	/**
	 * 变为取消编辑状态
	 */
	public void toNormalState() {
		// The label is reset so the next edit session starts at "全选".
		tv_select_all.setText("全选");
		titleview.setRightTvStr(getString(OfflineResources.StringRes.offline_cache_modify));
		ll_bottom_layout.setVisibility(View.GONE);
		viewPager.setScroll(true);
		view_indicator.setItemClickable(true);
		EventBusHelper.post(new CacheEvent2(1));
	}


	@Override
	public void onBackPressed() {
		// While edit mode is on, back only leaves edit mode; a second back closes the activity.
		if(titleview.getRightTvStr().equals(getString(OfflineResources.StringRes.offline_cache_cancel))){
			toNormalState();
		}else{
			super.onBackPressed();
		}
	}

	/**
	 * 改变全选按钮状态
	 * isSeleceAll false表示全选，true表示取消
	 */
	public void changeCheckControl(boolean isSeleceAll) {
		// The label changes only while the bottom bar is visible, that is in edit mode. true shows
		// "取消" and false shows "全选".
		if(ll_bottom_layout.getVisibility() == View.VISIBLE){
			String Str = isSeleceAll?"取消":"全选";
			tv_select_all.setText(Str);
		}
	}

	/**
	 * Type 6 resets the label to "全选" and type 7 sets it to "取消"; other types are ignored here.
	 */
	@Subscribe(priority = 100,threadMode = ThreadMode.MAIN)
	public void receiveEvent(CacheEvent2 e) {
		switch (e.getType()){
			case 6:
				tv_select_all.setText("全选");
				break;
			case 7:
				tv_select_all.setText("取消");
				break;
			default:
					break;
		}
	}


}
