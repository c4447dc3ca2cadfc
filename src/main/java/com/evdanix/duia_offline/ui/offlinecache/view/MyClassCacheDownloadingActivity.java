/*
 * Hosts the downloading tabs (recorded lessons, courseware, and textbooks only when the
 * OfflineManager listener reports isDownloading) in a NoScrollViewPager with a tab indicator. It
 * holds no task data. It drives the fragments by posting CacheEvent commands that carry
 * pagerPosition: 1 leaves edit mode, 2 enters it, 3 selects all, and 4, 8 or 9 delete depending on
 * the tab. Edit mode is known only from the title's right-hand text, and entering it locks paging
 * so later commands keep targeting the same tab. CacheEvent types 6 and 7 received here set the
 * select-all label.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.duia_offline.OfflineManager;
import com.evdanix.duia_offline.OfflineResources;
import com.evdanix.duia_offline.event.DownloadRefreshEvent;
import com.evdanix.duia_offline.ui.cet4.offlinecache.event.CacheEvent;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.DownloadingFragment;
import com.evdanix.duia_offline.ui.offlinecache.adapter.FragmentTabAdapter;
import com.evdanix.textdown.utils.TextDownLoadUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的班级--缓存页面
 */
public class MyClassCacheDownloadingActivity extends DActivity {

    private TitleView title_view;
    private LinearLayout ll_bottom_layout;
    private TextView tv_select_all;
    private TextView tv_delete;
    private FixedIndicatorView view_indicator;
    private NoScrollViewPager viewPager;
    /**
     * One-based: onPageSelected stores the page index plus one, so the default 1 matches the first
     * tab.
     */
    private int pagerPosition = 1;  // 1 录播 ， 2 课件 ， 3 教材

    @Override
    public int getCreateViewLayoutId() {
        return OfflineResources.LayoutRes2.offline_activity_banji_myclass_cache;
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        title_view = FBIA(OfflineResources.IdRes2.title_view);
        ll_bottom_layout = FBIA(OfflineResources.IdRes2.ll_bottom_layout);
        tv_select_all = FBIA(OfflineResources.IdRes2.tv_select_all);
        tv_delete = FBIA(OfflineResources.IdRes2.tv_delete);
        view_indicator = FBIA(OfflineResources.IdRes2.view_indicator);
        viewPager = FBIA(OfflineResources.IdRes2.viewPager);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        title_view.setBgColor(OfflineResources.ColorRes.white)
                .setMiddleTv(getString(OfflineResources.StringRes.offline_my_class_cache_title), OfflineResources.ColorRes.cl_333333)
                .setLeftImageView(OfflineResources.DrawableRes2.v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setRightTv(getString(OfflineResources.StringRes.offline_cache_modify), OfflineResources.ColorRes.cl_47c88a, 14, 16, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The right-hand title text is the only edit-mode flag: the cancel text
                        // means editing, the modify text means normal.
                        if (title_view.getRightTvStr().equals(getString(OfflineResources.StringRes.offline_cache_cancel))) {
                            toNormalState();
                        } else if (title_view.getRightTvStr().equals(getString(OfflineResources.StringRes.offline_cache_modify))) {
                            toModifyState();
                        }
                    }
                });

        int colorSelected = AlarmScheduler.getColorCompat(OfflineResources.ColorRes.cl_333333);
        int colorNormal = AlarmScheduler.getColorCompat(OfflineResources.ColorRes.cl_999999);
        view_indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(colorSelected, colorNormal));
        ColorBar scrollBar = new ColorBar(getApplicationContext(), AlarmScheduler.getColorCompat(OfflineResources.ColorRes.cl_47c88a), AlarmScheduler.dipToPx(2f));
        scrollBar.setWidth(AlarmScheduler.dipToPx(40.5f));
        view_indicator.setScrollBar(scrollBar);

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(view_indicator, viewPager);

        List<Pair<String, Fragment>> pairs = new ArrayList<>();
        DownloadingFragment downloadingCheckFragment = new DownloadingFragment();
        DownloadingCwareFragment downloadingPracticeFragment = new DownloadingCwareFragment();
        pairs.add(new Pair<>("录播", downloadingCheckFragment));
        pairs.add(new Pair<>("课件", downloadingPracticeFragment));
        // The textbook tab is added only when isDownloading() is true; with two tabs,
        // pagerPosition never reaches 3.
        if (OfflineManager.getInstance().getListener().isDownloading()) {
            DownloadingTbookFragment downloadingTbookFragment = new DownloadingTbookFragment();
            pairs.add(new Pair<>("教材", downloadingTbookFragment));
        }

        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(this, getSupportFragmentManager(), pairs);
        indicatorViewPager.setAdapter(fragmentTabAdapter);
        // With at most three tabs, a limit of 3 keeps every fragment alive, so event subscribers
        // on hidden tabs are not destroyed while switching.
        indicatorViewPager.setPageOffscreenLimit(3);
        view_indicator.setItemClickable(true);

    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initListener() {
        ClickHelper.setOnClick(tv_select_all, this);
        ClickHelper.setOnClick(tv_delete, this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: the second tab has index 1, so pagerPosition becomes 2 and later
                // commands use the courseware codes. The refresh event lets the fragments redraw
                // their lists.
                pagerPosition = position + 1;
                TextDownLoadUtils.downmanager.startDown();
                EventBus.getDefault().post(new DownloadRefreshEvent());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == OfflineResources.IdRes2.tv_select_all) {
            selectAll();
        }

        if (vid == OfflineResources.IdRes2.tv_delete) {
            delCache();
        }
    }

    /**
     * Maps the tab to its delete code: 1 gives 4, 2 gives 8 and 3 gives 9, which the textbook
     * fragment handles. pagerPosition must be 1 to 3 here.
     */
    public void delCache() {
        CacheEvent cacheEvent = null;
        if (pagerPosition == 1) {
            cacheEvent = new CacheEvent(4);
        } else if (pagerPosition == 2) {
            cacheEvent = new CacheEvent(8);
        } else if (pagerPosition == 3) {
            cacheEvent = new CacheEvent(9);
        }
        cacheEvent.setPosition(pagerPosition);
        EventBusHelper.post(cacheEvent);
    }

    public void selectAll() {
        // The label flips before type 3 is posted: in edit mode the first press turns 全选 into 取消,
        // and the next press turns it back.
        if (tv_select_all.getText().toString().contains("全选")) {
            tv_select_all.setText("取消");
        } else {
            tv_select_all.setText("全选");
        }

        CacheEvent cacheEvent = new CacheEvent(3);
        cacheEvent.setPosition(pagerPosition);
        EventBusHelper.post(cacheEvent);
    }

    public void toModifyState() {
        title_view.setRightTvStr(getString(OfflineResources.StringRes.offline_cache_cancel));
        tv_select_all.setText("全选");
        ll_bottom_layout.setVisibility(View.VISIBLE);
        // Swiping and tab clicks are locked while editing, so pagerPosition cannot change between
        // entering edit mode and a delete or select-all command.
        viewPager.setScroll(false);
        view_indicator.setItemClickable(false);
        CacheEvent modifyEvent = new CacheEvent(2);
        modifyEvent.setPosition(pagerPosition);
        EventBusHelper.post(modifyEvent);
    }

    public void toNormalState() {
        viewPager.setScroll(true);
        view_indicator.setItemClickable(true);
        title_view.setRightTvStr(getString(OfflineResources.StringRes.offline_cache_modify));
        ll_bottom_layout.setVisibility(View.GONE);
        CacheEvent cancelEvent = new CacheEvent(1);
        cancelEvent.setPosition(pagerPosition);
        EventBusHelper.post(cancelEvent);
    }

    @Override
    public void onBackPressed() {
        // While editing, Back only leaves edit mode; otherwise it closes the activity.
        if (title_view.getRightTvStr().equals(getString(OfflineResources.StringRes.offline_cache_cancel))) {
            toNormalState();
        } else {
            super.onBackPressed();
        }
    }

    public void changeCheckControl(boolean isCheckAll) {
        // The select-all label is set only on the first tab while the bottom bar is shown, that
        // is, in edit mode.
        if (ll_bottom_layout.getVisibility() == View.VISIBLE && pagerPosition == 1) {
            String modifyText = "全选";
            if (isCheckAll) {
                modifyText = "取消";
            }
            tv_select_all.setText(modifyText);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the download manager's listeners before the activity is torn down.
        TextDownLoadUtils.downmanager.removeAllListerner();
        super.onDestroy();
    }


    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(CacheEvent cacheEvent) {
        // Type 6 resets the select-all label to 全选 and type 7 sets it to 取消; every other type is
        // ignored here.
        switch (cacheEvent.getType()) {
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
