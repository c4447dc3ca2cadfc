/*
 * Offline cache screen with two pager tabs: index 0 is titled from the finish string and index 1
 * from the caching string. The title bar's right button switches between a normal mode and an edit
 * mode. Edit mode shows the bottom bar with select-all and delete, and locks swiping and tab
 * clicks. Each mode change, select-all and delete is posted on the event bus and routed by the
 * current page: Cet4CacheTaskEvent for page 0, CacheEvent otherwise. The codes are 1 for normal, 2
 * for edit, 3 for select all and 4 for delete. changeCheckControl lets outside code keep the
 * select-all label in step with the current selection.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.duia_offline.OfflineResources;
import com.evdanix.duia_offline.ui.cet4.offlinecache.event.CacheEvent;
import com.evdanix.duia_offline.ui.cet4.offlinecache.event.Cet4CacheTaskEvent;
import com.evdanix.duia_offline.ui.offlinecache.adapter.TitleTabAdapter;
import com.evdanix.duiadown.DownManager;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.ClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.util.AlarmScheduler;
import com.evdanix.tool_core.view.NoScrollViewPager;
import com.evdanix.tool_core.view.TitleView;
import com.shizhefei.view.indicator.FixedIndicatorView;

/**
 * detail: 离线缓存
 */

public class OfflineCacheActivity extends DActivity {

    /**
     * Label that page 0's right title button gets back when it is reselected; toModifyState and
     * toNormalState swap it between the cancel and modify strings.
     */
    private String righbarText = "编辑";
    private TitleView titleview;
    private FixedIndicatorView view_indicator;
    private NoScrollViewPager viewPager;
    private LinearLayout ll_bottom_layout;
    private TextView tv_select_all, tv_delete;
    private TitleTabAdapter adapter;

    @Override
    public int getCreateViewLayoutId() {
        return OfflineResources.LayoutRes2.offline_activity_banji_offline_cache;
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        view_indicator = FBIA(OfflineResources.IdRes2.view_indicator);
        viewPager = FBIA(OfflineResources.IdRes2.viewPager);
        titleview = FBIA(OfflineResources.IdRes2.title_view);
        ll_bottom_layout = FBIA(OfflineResources.IdRes2.ll_bottom_layout);
        tv_select_all = FBIA(OfflineResources.IdRes2.tv_select_all);
        tv_delete = FBIA(OfflineResources.IdRes2.tv_delete);
    }

    @Override
    public void initDataAfterView() {
        DownManager.getInstance().loadNetPrefs(this);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        titleview.setBgColor(OfflineResources.ColorRes.white).setMiddleTv(getString(OfflineResources.StringRes.offline_cache_title), OfflineResources.ColorRes.cl_333333)
                .setLeftImageView(OfflineResources.DrawableRes2.offline_title_back, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setRightTv(getString(OfflineResources.StringRes.offline_cache_modify), OfflineResources.ColorRes.cl_47c88a, 14, 16, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 将导航栏编辑切换为取消还原
                        if (titleview.getRightTvStr().equals(getString(OfflineResources.StringRes.offline_cache_cancel))) {
                            toNormalState();
                        } else if (titleview.getRightTvStr().equals(getString(OfflineResources.StringRes.offline_cache_modify))) {
                            toModifyState();
                        }
                    }
                });

        // Tab titles shift between these two colours as the pager moves.
        int normalColor = AlarmScheduler.getColorCompat(OfflineResources.ColorRes.cl_333333);
        int selectColor = AlarmScheduler.getColorCompat(OfflineResources.ColorRes.cl_999999);
        view_indicator.setOnTransitionListener(
                new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(normalColor, selectColor));
        com.shizhefei.view.indicator.slidebar.ColorBar indicator = new com.shizhefei.view.indicator.slidebar.ColorBar
                (getApplicationContext(), AlarmScheduler.getColorCompat(OfflineResources.ColorRes.cl_47c88a), AlarmScheduler.dipToPx(2.0F));
        // The sliding colour bar is 2dp high and 40.5dp wide, both converted to pixels.
        indicator.setWidth(AlarmScheduler.dipToPx(40.5f));
        // With only two pages, a limit of 2 keeps both tab fragments alive while switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Only page 0 shows the edit toggle; other pages blank it, and that also
                        // disables the toggle.
                        if (i == 0) {
                            titleview.setRightTvStr(righbarText);
                        } else {
                            titleview.setRightTvStr("");
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });

        view_indicator.setScrollBar(indicator);
        // 适配器
        com.shizhefei.view.indicator.IndicatorViewPager indicatorViewPager = new com.shizhefei.view.indicator.IndicatorViewPager(view_indicator, viewPager);
        // The title order fixes the page indexes that delCache, selectAll and the mode methods
        // test with getCurrentItem() == 0.
        adapter = new TitleTabAdapter(this.getSupportFragmentManager(),
                new String[]{AlarmScheduler.getStringRes(OfflineResources.StringRes.offline_cache_finish),
                        AlarmScheduler.getStringRes(OfflineResources.StringRes.offline_cache_caching)});
        indicatorViewPager.setAdapter(adapter);
        view_indicator.setItemClickable(true);
    }


    @Override
    public void initListener() {
        ClickHelper.setOnClick(tv_select_all, this);
        ClickHelper.setOnClick(tv_delete, this);
    }

    @Override
    public void onClick(View view) {
        // Dispatch by view id to the two bottom bar actions that initListener wired up.
        int id = view.getId();
        if (id == OfflineResources.IdRes2.tv_select_all) {// 全选
            selectAll();
        } else if (id == OfflineResources.IdRes2.tv_delete) {//删除
            delCache();
        }
    }

    /**
     * Delete code 4 goes only to the current page's event type, so only that page's listeners
     * receive it.
     */
    public void delCache() {
        if (viewPager.getCurrentItem() == 0) {
            EventBusHelper.post(new Cet4CacheTaskEvent(4));
        } else {
            EventBusHelper.post(new CacheEvent(4));
        }
    }

    /**
     * Select-all code 3 is routed the same way as delete.
     */
    public void selectAll() {
        if (viewPager.getCurrentItem() == 0) {
            EventBusHelper.post(new Cet4CacheTaskEvent(3));
        } else {
            EventBusHelper.post(new CacheEvent(3));
        }
    }

    /**
     * 切换到编辑状态
     */
    public void toModifyState() {
        righbarText = getString(OfflineResources.StringRes.offline_cache_cancel);
        titleview.setRightTvStr(righbarText);
        // Entering edit mode always resets the label to select-all, whatever was shown before.
        tv_select_all.setText("全选");
        ll_bottom_layout.setVisibility(View.VISIBLE);
        // Swiping and tab clicks are locked so the page that got the edit event stays current
        // until the code 1 event reaches that same page.
        viewPager.setScroll(false);
        view_indicator.setItemClickable(false);
        if (viewPager.getCurrentItem() == 0) {
            EventBusHelper.post(new Cet4CacheTaskEvent(2));
        } else {
            EventBusHelper.post(new CacheEvent(2));
        }
    }

    /**
     * 编辑之前的状态
     */
    public void toNormalState() {
        righbarText = getString(OfflineResources.StringRes.offline_cache_modify);
        titleview.setRightTvStr(righbarText);
        ll_bottom_layout.setVisibility(View.GONE);
        viewPager.setScroll(true);
        view_indicator.setItemClickable(true);
        if (viewPager.getCurrentItem() == 0) {
            EventBusHelper.post(new Cet4CacheTaskEvent(1));
        } else {
            EventBusHelper.post(new CacheEvent(1));
        }
    }

    @Override
    public void onBackPressed() {
        // While edit mode is on, back leaves edit mode and the activity stays open.
        if (titleview.getRightTvStr().equals(getString(OfflineResources.StringRes.offline_cache_cancel))) {
            toNormalState();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Syncs the select-all label from a selection state reported from outside. true shows "取消" and
     * false shows "全选". It only acts while the bottom bar is visible, that is in edit mode.
     */
    public void changeCheckControl(boolean allSelete) {
        if (ll_bottom_layout.getVisibility() == View.VISIBLE) {
            String strName = allSelete ? "取消" : "全选";
            tv_select_all.setText(strName);
        }
    }
}
