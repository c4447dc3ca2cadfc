/*
 * Shows the user's courses and banners in one RecyclerView inside a NestedScrollView, and passes
 * the scroll position to a parent CourseCenterFragment. After the view is built, initDataAfterView
 * shows cached goods through the presenter, then getListData requests banners and goods from the
 * network. The presenter answers through setListData and setBannerData, which each raise a flag. A
 * global layout listener waits until both flags are set, measures the list, adds padding so the
 * content can fill the screen, and then removes itself. EventBus events trigger reloads and scroll
 * to a requested offset.
 */
package com.evdanix.qingwa.course.mycourse.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.duia_offline.OfflineItem;
import com.evdanix.duia_offline.OfflineManager;
import com.evdanix.duia_timetable.activity.schedule.view.ScheduleActivity;
import com.evdanix.qingwa.course.coursecenter.view.CourseCenterFragment;
import com.evdanix.qingwa.course.coursedetail.view.CourseDetailActivity;
import com.evdanix.qingwa.course.CourseResources;
import com.evdanix.qingwa.course.mycourse.presenter.MyCoursePresenter;
import com.evdanix.qingwa.course.todaycourse.adapter.TodayCourseAdapter;
import com.evdanix.qingwa.course.todaycourse.event.ItemClickListener;
import com.evdanix.qingwa.course.todaycourse.event.ScrollEvent;
import com.evdanix.qwcore.base.DFragment;
import com.evdanix.qwcore.entity.ADBannerEntity;
import com.evdanix.qwcore.entity.GoodsEntity;
import com.evdanix.qwcore.event.RefreshMyCourseEvent;
import com.evdanix.qwcore.helper.EventBusHelper;
import com.evdanix.qwcore.launch.CommonUtils;
import com.evdanix.qwcore.launch.RouteHelper;
import com.evdanix.qwcore.view.BannerImageLoader;
import com.evdanix.tool_core.helper.ShareHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的课程页
 */

public class MyCourseFragment extends DFragment implements MyCourseView, ItemClickListener, BannerImageLoader.BannerClickListener {
    private RecyclerView rv_today_course;
    private RelativeLayout rl_content_layout;
    private LinearLayout view_empty;
    private CourseCenterFragment courseCenterFragment;
    private TextView tv_go_buy;
    private NestedScrollView nest_view;
    private TodayCourseAdapter adapter;
    MyCoursePresenter presenter;

    /**
     * getListData registers this listener. It runs on every layout pass but acts only once both
     * the list and the banners have arrived, so the filler is sized from the final list height.
     * Clearing both flags means the next reload must deliver both again.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (isListRefresh && isBannerRefresh) {
                isListRefresh = false;
                isBannerRefresh = false;
                putViewToScroll(rv_today_course.getHeight());
                rv_today_course.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    };
    /**
     * Set by setListData and setBannerData, and reset by getListData and the layout listener.
     */
    private boolean isListRefresh = false;
    private boolean isBannerRefresh = false;

    @Override
    public int getCreateViewLayoutId() {
        return CourseResources.Layout.fragment_today_course_layout;
    }

    @Override
    public void initDataBeforeView() {
        presenter = new MyCoursePresenter(this);
    }

    @Override
    public void findView(View v, Bundle savedInstanceState) {
        rv_today_course = (RecyclerView) FBIF(CourseResources.Id.rv_today_course);
        rv_today_course.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        rl_content_layout = (RelativeLayout) FBIF(CourseResources.Id.rl_content_layout);
        adapter = new TodayCourseAdapter(1);
        rv_today_course.setAdapter(adapter);
        rv_today_course.setHasFixedSize(true);
        // With nested scrolling turned off, the outer NestedScrollView does the scrolling and
        // reports it through the listener below.
        rv_today_course.setNestedScrollingEnabled(false);
        nest_view = (NestedScrollView) FBIF(CourseResources.Id.nest_view);
        nest_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, final int scrollY, int oldScrollX, int oldScrollY) {
                // This uses courseCenterFragment, which is only assigned in initDataAfterView.
                courseCenterFragment.setScrollY(scrollY);
                // The ratio measures progress over the first 87 dp of scroll and is not clamped.
                // For example, if 87 dp is 261 px, a scrollY of 130 gives about 0.5 and a scrollY
                // of 522 gives 2.0.
                final float percent = scrollY * 1.0f / CommonUtils.dp2px(87);
                // After a restore from saved state, only the first scroll event delays the parent
                // animation by 500 ms. The flag is then cleared, so later events update the parent
                // immediately.
                if (isSavedInstanceState) {
                    isSavedInstanceState = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            courseCenterFragment.setAnimPercent(percent);
                        }
                    }, 500);
                } else {
                    courseCenterFragment.setAnimPercent(percent);
                }
            }
        });
        view_empty = (LinearLayout) FBIF(CourseResources.Id.view_empty);
        // The empty view starts hidden. From then on, setEmptyViewState controls it.
        view_empty.setVisibility(View.GONE);
        tv_go_buy = (TextView) FBIF(CourseResources.Id.tv_go_buy);
    }

    @Override
    public void initDataAfterView() {
        // The parent fragment must be a CourseCenterFragment, because the scroll listener and the
        // buy button both call into it.
        courseCenterFragment = (CourseCenterFragment) getParentFragment();
        try {
            // Cached goods are shown first, and getListData then replaces them with network
            // results. When offline, only the cached data stays on screen.
            presenter.loadGoodsSync();
        } catch (Exception e) {

        }
        getListData();
    }

    @Override
    public void initListener() {
        adapter.setItemClickListener(this);
        tv_go_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the buy button performs a click on the first child of the parent's
                // indicator view.
                courseCenterFragment.getView_indicator().getChildAt(0).performClick();
            }
        });
    }

    public void scrollTo(int height) {
        if (nest_view != null)
            nest_view.scrollTo(0, height);
    }

    public void getListData() {
        // With no network, nothing is requested and the listener is not registered, so the current
        // content and filler stay as they are.
        if (presenter != null && CommonUtils.isNetworkAvailable()) {
            // Clearing the flags discards the list delivery made by the cached load. The listener
            // then waits for this round's network results.
            isListRefresh = false;
            isBannerRefresh = false;
            // The listener is added before the requests start, so it is already in place when
            // either result triggers a layout.
            rv_today_course.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            presenter.loadBanners();
            presenter.loadGoods();
        }
    }

    @Override
    public void setListData(List<GoodsEntity> mList) {
        // The flag is set before the adapter changes, so it is already true when the layout pass
        // caused by this update runs the listener.
        isListRefresh = true;
        adapter.setGoods(mList);
    }

    @Override
    public void setBannerData(List<ADBannerEntity> banners) {
        isBannerRefresh = true;
        adapter.setBanners(banners, this);
    }

    @Override
    public void setEmptyViewState(int state) {
        view_empty.setVisibility(state);
    }

    /**
     * Returns an empty list when the adapter does not exist yet, which is before initView runs.
     */
    public List<GoodsEntity> getRecycleViewData() {
        return adapter != null ? adapter.getGoods() : new ArrayList<GoodsEntity>();
    }

    public ArrayList<ADBannerEntity> getRecycleBannerData() {
        return adapter != null ? adapter.getBanners() : new ArrayList<ADBannerEntity>();
    }

    @Override
    public void onItemClick(View v, Object data, int tag) {
        GoodsEntity entity = (GoodsEntity) data;
        // Only an overdue value of 0 opens the course details, passing the goods id and the order
        // id. Any other value shows the expired-course toast instead.
        if (entity.getOverdue() == 0) {
            Intent intent = new Intent(activity, CourseDetailActivity.class);
            intent.putExtra("comId", entity.getId());
            intent.putExtra("orderId", entity.getOrderId());
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "课程已过期！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBannerClick(ADBannerEntity banner) {
        RouteHelper.handleBannerJump(activity, banner);
    }

    /**
     * Priority 100 puts this subscriber ahead of lower-priority subscribers of the same event on
     * the main thread. A refresh repeats the network load through getListData.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void refreshListData(RefreshMyCourseEvent event) {
        // presenter is null until initDataBeforeView runs, and an event arriving before that is
        // ignored.
        if (event != null && presenter != null) {
            getListData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scrollView(ScrollEvent event) {
        if (event != null) {
            scrollTo(event.getScrollY());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sticky events are cleared when this fragment is destroyed, so they are not delivered
        // again to a later subscriber.
        EventBusHelper.clearStickyEvents();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    boolean isSavedInstanceState = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setDFragment is called before super.onCreate, so the base class already has this
        // fragment during its own onCreate.
        this.setDFragment(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void hasSaveBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Only a non-null bundle, which means the fragment is being restored, sets the flag
            // that delays the first scroll animation.
            isSavedInstanceState = true;
        }
    }

    /**
     * 避免内容太少的时候无法填充整个屏幕
     */
    private void putViewToScroll(int recyclerViewHeight) {
        // The filler from an earlier call is expected at index 2. Removing it first keeps fillers
        // from stacking up across reloads.
        if (rl_content_layout.getChildCount() == 3) {
            rl_content_layout.removeViewAt(2);
        }
        // Example: on a 1920 px screen where 29 dp is 87 px, the available height is 1833 px. A
        // 1200 px list gets a 633 px filler below it, while a list of 1833 px or more gets no
        // filler.
        int totalHeight = CommonUtils.getScreenHeight() - CommonUtils.dp2px(29);
        if (recyclerViewHeight < totalHeight) {
            View view = new View(activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    totalHeight - recyclerViewHeight);
            params.addRule(RelativeLayout.BELOW, CourseResources.Id.rv_today_course);
            rl_content_layout.addView(view, params);
        }
    }

    private void jumpToCourse() {
        OfflineItem item = new OfflineItem(3, 3300, "会计从业", 4, 1787, 651,
                "1004170828-1", "coverUrl=contentPic/20171026/0b44e9e1-1fd6-4b99-94f9-a12212a24bc4.jpg",
                "CC和直播班型", 1503849600000L);
        OfflineManager.getInstance().setCurrentItem(item);
        ShareHelper.setRecruitOfflineClassInfo(new Gson().toJson(item), 3300);
        Intent intent = new Intent(activity, ScheduleActivity.class);
        intent.putExtra("classId", 3300);
        startActivity(intent);
    }

}
