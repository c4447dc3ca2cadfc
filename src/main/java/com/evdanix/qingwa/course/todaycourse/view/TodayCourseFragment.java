/*
 * Shows today's course list and banners in a RecyclerView inside a NestedScrollView, acting as the
 * presenter's view and as click listener for items and banners. On start it shows cached goods,
 * then requests fresh goods and banners when the network is available. EventBus events trigger a
 * reload or a scroll to a given offset. Each scroll change is reported to the parent fragment both
 * as a raw offset and as a fraction of 87dp. After a restore from saved state, the first fraction
 * update is delayed by 500 ms.
 */
package com.evdanix.qingwa.course.todaycourse.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.evdanix.qingwa.course.CourseResources;
import com.evdanix.qingwa.course.coursecenter.view.CourseCenterFragment;
import com.evdanix.qingwa.course.todaycourse.adapter.TodayCourseAdapter;
import com.evdanix.qingwa.course.todaycourse.event.ItemClickListener;
import com.evdanix.qingwa.course.todaycourse.event.ScrollEvent;
import com.evdanix.qingwa.course.todaydetail.TodayDetialActivity;
import com.evdanix.qingwa.course.todaycourse.presenter.TodayCoursePresenter;
import com.evdanix.qwcore.base.DFragment;
import com.evdanix.qwcore.entity.ADBannerEntity;
import com.evdanix.qwcore.entity.GoodsEntity;
import com.evdanix.qwcore.event.RefreshTodayCourseEvent;
import com.evdanix.qwcore.launch.CommonUtils;
import com.evdanix.qwcore.launch.RouteHelper;
import com.evdanix.qwcore.view.BannerImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 课程中心 - 今日
 */
public class TodayCourseFragment extends DFragment implements ItemClickListener, TodayCourseView, BannerImageLoader.BannerClickListener {

    private TodayCourseAdapter adapter;//设置栏目
    TodayCoursePresenter presenter;
    private LinearLayout view_empty;//空布局换面
    private RecyclerView rv_today_course;
    private NestedScrollView nest_view;
    /**
     * Parent fragment, assigned in initDataAfterView; the scroll listener reports every scroll
     * change to it.
     */
    CourseCenterFragment courseCenterFragment;

    /**
     * 如果上次销毁了 这里根据bundle信息判断到之前销毁了
     * 在操作滑动使课程中心底部栏变化时
     * 防止接收bundle数据晚/未接收bundle数据等不好控制的问题
     * 如果bundle数据为空  尽快执行对底部的操作
     */
    boolean isSavedInstanceState = false;

    public TodayCourseFragment() {
        // Required empty public constructor
    }

    @Override
    public int getCreateViewLayoutId() {
        return CourseResources.Layout.fragment_today_course_layout;
    }

    @Override
    public void initDataBeforeView() {
        presenter = new TodayCoursePresenter(this);
    }

    @Override
    public void findView(View v, Bundle savedInstanceState) {
        rv_today_course = FBIF(CourseResources.Id.rv_today_course);
        rv_today_course.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        adapter = new TodayCourseAdapter(0);
        rv_today_course.setAdapter(adapter);
        rv_today_course.setHasFixedSize(true);//设置固定大小
        // Nested scrolling is turned off so that the outer NestedScrollView does the scrolling and
        // its listener below receives the offsets.
        rv_today_course.setNestedScrollingEnabled(false);//禁止嵌套滑动
        nest_view = FBIF(CourseResources.Id.nest_view);
        nest_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 将滑动距离相对87dp的百分比传给底部栏
                final float f = scrollY * 1.0f / CommonUtils.dpToPx(87f);
                // Example: a scrollY of 130 px with 87dp equal to 261 px gives f of about 0.5.
                // Past 87dp, f exceeds 1, because it is not clamped here.
                courseCenterFragment.setScrollY(scrollY);
                //页面曾被销毁重建时 延迟执行bar更新
                if (isSavedInstanceState) {
                    // The flag is cleared before posting, so only the first scroll after a restore
                    // is delayed, and later scrolls update the bar at once.
                    isSavedInstanceState = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                courseCenterFragment.setAnimPercent(f);
                        }
                    }, 500);
                } else {//如果销毁数据为空 证明没有被销毁
                        courseCenterFragment.setAnimPercent(f);
                }
            }
        });
        view_empty = FBIF(CourseResources.Id.view_empty);
        view_empty.setVisibility(View.GONE);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void initDataAfterView() {
        // Resolved here rather than in an earlier step; the cast fails if the parent is not a
        // CourseCenterFragment.
        courseCenterFragment= (CourseCenterFragment)this.getParentFragment();
        //先加载本地缓存课程
        //这里使用同步异常处理，防止错误问题出现
        try {
            // Runs on the main thread before the network calls, so cached goods appear first and
            // the network result is then compared against them. Any exception, such as one from
            // malformed cache JSON, is swallowed.
            presenter.loadGoodsSync();
        } catch (Exception e) {
            //缓存读取异常时忽略
        }
        getListData();
    }

    @Override
    public void initListener() {
        adapter.setItemClickListener(this);
    }

    /**
     * 获取recyclerview最新数据
     */
    public void getListData() {
        // Without network nothing is requested, and whatever the cache showed stays on screen.
        if (presenter != null && CommonUtils.isNetworkAvailable()) {
            presenter.loadGoods();
            presenter.loadBanners();
        }
    }

    public void scrollTo(int i){
        if (nest_view!=null){
            nest_view.scrollTo(0,i);
        }
    }


    @Override
    public void setListData(List<GoodsEntity> goodsEntities) {
        adapter.setGoods(goodsEntities);
    }

    @Override
    public void setBannerData(List<ADBannerEntity> bannerEntities) {
        adapter.setBanners(bannerEntities,this);
    }

    @Override
    public List<GoodsEntity> getRecycleViewData() {
        // Returns an empty list when no adapter exists yet, whereas the banner getter below
        // returns null in that case.
        return adapter != null ? adapter.getGoods() : new ArrayList<GoodsEntity>();
    }

    @Override
    public ArrayList<ADBannerEntity> getRecycleBannerData() {
        return adapter != null ? adapter.getBanners() : null;
    }

    @Override
    public void onItemClick(View v, Object entity, int flag) {
        switch (flag) {
            // Only this flag value opens the detail screen; every other flag is ignored.
            case 65281:
                Intent intent = new Intent(activity, TodayDetialActivity.class);
                // The tapped item is passed to the detail screen under the key "date".
                intent.putExtra("date", (GoodsEntity) entity);
                // On Lollipop and above, the tapped view is animated into the detail screen as a
                // shared element named share_element; on older versions the screen is started
                // without a transition.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                            v, "share_element");
                    ActivityCompat.startActivity(activity, intent, options.toBundle());
                } else {
                    activity.startActivity(intent);
                }
            break;
            default:
            break;
        }
    }

    @Override
    public void onBannerClick(ADBannerEntity bannerEntity) {
        RouteHelper.handleBannerJump(activity, bannerEntity);
    }

    /**
     * Event 通知更新课程列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshListData(RefreshTodayCourseEvent event) {
        // Reloads only once the presenter exists; the event's content is never read.
        if (event != null && presenter != null) {
            getListData();
        }
    }

    /**
     * Event 滚动到指定位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scrollView(ScrollEvent scrollEvent){
        if (scrollEvent!=null){
            scrollTo(scrollEvent.getScrollY());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setDFragment(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void hasSaveBundle(Bundle bundle) {
        // 记录页面是否由保存的状态重建

        if (bundle!=null){
            // A non-null bundle means the fragment is being restored, which makes the next scroll
            // update delay its bar animation.
            isSavedInstanceState = true;
        }
    }
}
