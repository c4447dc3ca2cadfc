/*
 * Hosts the course center screen: a two-tab indicator pager for today's courses and my courses,
 * under a title area that animates, with pull-to-refresh. It talks to the page fragments only
 * through the event bus. Tab changes and refreshes post a ScrollEvent plus refresh events, and
 * incoming jump events switch tabs by clicking tab views. setAnimPercent drives one ExpectAnim
 * built over the indicator, the title text and the title bar. setScrollY stores the offset that
 * tab changes rebroadcast; both are fed by outside callers. initView relies on the view fields
 * that findView fills.
 */
package com.evdanix.qingwa.course.coursecenter.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.base.utils.ScreenUtils2;
import com.evdanix.qingwa.course.CourseResources;
import com.evdanix.qingwa.course.coursecenter.adapter.CourseCenterPagerAdapter;
import com.evdanix.qingwa.course.todaycourse.event.ScrollEvent;
import com.evdanix.qwcore.base.DFragment;
import com.evdanix.qwcore.event.JumpToMyCourseEvent;
import com.evdanix.qwcore.event.JumpToTodayCourseEvent;
import com.evdanix.qwcore.event.RefreshMyCourseEvent;
import com.evdanix.qwcore.event.RefreshTodayCourseEvent;
import com.evdanix.qwcore.helper.EventBusHelper;
import com.evdanix.qwcore.launch.CommonUtils;
import com.evdanix.qwcore.launch.ViewUtils;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.LayoutBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseCenterFragment extends DFragment {

    private FixedIndicatorView view_indicator;
    private ViewPager viewPager;
    private IndicatorViewPager indicatorViewPager;
    private CourseCenterPagerAdapter fragmentAdapter;
    private SmartRefreshLayout srl_refresh_layout;
    private TextView tv_course_center;
    private LinearLayout course_title_abl;
    private FrameLayout course_title_bg_fl;

    @Override
    public int getCreateViewLayoutId() {
        return CourseResources.Layout.fragment_course_center_layout;
    }

    @Override
    public void initDataBeforeView() {}

    @Override
    public void findView(View parentView, Bundle savedInstanceState) {
        view_indicator = (FixedIndicatorView) FBIF(CourseResources.Id.view_indicator);
        viewPager = (ViewPager) FBIF(CourseResources.Id.viewPager);
        tv_course_center = (TextView) FBIF(CourseResources.Id.tv_course_center);
        srl_refresh_layout = (SmartRefreshLayout) FBIF(CourseResources.Id.srl_refresh_layout);
        course_title_abl = (LinearLayout) FBIF(CourseResources.Id.course_title_abl);
        course_title_bg_fl = (FrameLayout) FBIF(CourseResources.Id.course_title_bg_fl);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Must run after findView has set the view fields, because ExpectAnim takes the views at
        // build time.
        initAnim();
        // From KitKat on, the pager and title text move down by 44dp plus the status bar, and the
        // indicator by 89dp plus it. For example, at density 2 with a 48px status bar, the pager's
        // top margin is 88+48=136px. The casts need RelativeLayout params.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.topMargin = ScreenUtils2.dp2px(activity, 44f) + ViewUtils.getStatusBarHeight();
            viewPager.setLayoutParams(layoutParams);


            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tv_course_center.getLayoutParams();
            layoutParams1.topMargin = ScreenUtils2.dp2px(activity, 44f) + ViewUtils.getStatusBarHeight();
            tv_course_center.setLayoutParams(layoutParams1);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) view_indicator.getLayoutParams();
            layoutParams2.topMargin = ScreenUtils2.dp2px(activity, 89f) + ViewUtils.getStatusBarHeight();
            view_indicator.setLayoutParams(layoutParams2);
        }
        int selectedColor = CommonUtils.getColor(CourseResources.Color.cl_111111);
        int ordinaryColor = CommonUtils.getColor(CourseResources.Color.cl_999999);
        // Tab text colour shifts between the selected and ordinary colours as the pager is swiped.
        view_indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectedColor, ordinaryColor));
        ScrollBar indicatorView = new LayoutBar(activity, CourseResources.Layout.view_tab_bottom_layout, ScrollBar.Gravity.BOTTOM);
        // With only two pages, a limit of 2 keeps both fragments retained, so events posted for
        // the page not on screen still reach a living fragment.
        viewPager.setOffscreenPageLimit(2);
        view_indicator.setScrollBar(indicatorView);
        indicatorViewPager = new IndicatorViewPager(view_indicator, viewPager);
        fragmentAdapter = new CourseCenterPagerAdapter(getChildFragmentManager());
        indicatorViewPager.setAdapter(fragmentAdapter);
        // Switching tabs rebroadcasts the stored scrollY so the shown page can match the current
        // scroll; only selecting tab 0 also requests a refresh, and tab 1 gets none here.
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem,int currentItem) {
                if (currentItem == 0){
                    EventBusHelper.post(new ScrollEvent(scrollY));
                    EventBusHelper.post(new RefreshTodayCourseEvent());
                }else {
                    EventBusHelper.post(new ScrollEvent(scrollY));
                }
            }
        });
        srl_refresh_layout
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        if(indicatorViewPager!=null){
                            if(indicatorViewPager.getCurrentItem()==0){
                                // A refresh resets the scroll with 0 rather than the stored
                                // scrollY. The my-course refresh is posted sticky, so a subscriber
                                // that registers later still receives it.
                                EventBusHelper.post(new ScrollEvent(0));
                                EventBusHelper.post(new RefreshTodayCourseEvent());
                            }else {
                                EventBusHelper.post(new ScrollEvent(0));
                                EventBusHelper.postSticky(new RefreshMyCourseEvent());
                            }
                        }
                        // The spinner closes 1500 ms later whether or not the pages have finished
                        // loading; no completion is awaited.
                        srl_refresh_layout.finishRefresh(1500);
                    }
                });

    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initListener() {

    }
    private ExpectAnim expectAnimMove;
    /**
     * At percent 0 the views keep their layout positions. At 1 the indicator sits 14dp below the
     * parent top, centred like the title bar, at its original scale. The title text also moves to
     * 14dp from the top, fades to 0 and shrinks to 80%, and the title bar becomes fully opaque.
     */
    private void initAnim() {
        expectAnimMove = new ExpectAnim()
                .expect(view_indicator)
                .toBe(Expectations.topOfParent().withMarginDp(14f), Expectations.sameCenterHorizontalAs(course_title_bg_fl), Expectations.atItsOriginalScale())
                .expect(tv_course_center)
                .toBe(Expectations.topOfParent().withMarginDp(14f),Expectations.alpha(0f),Expectations.scale(0.8f,0.8f))
                .expect(course_title_abl)
                .toBe(Expectations.alpha(1f))
                .toAnimation();
    }
    /**
     * expectAnimMove is null until initView has run, so an earlier call throws
     * NullPointerException.
     */
    public void setAnimPercent(float percent) {

        expectAnimMove.setPercent(percent);
    }
    /**
     * Read only on tab changes; pull-to-refresh posts 0 instead.
     */
    private int scrollY;
    public void setScrollY(int scrollY){
        this.scrollY = scrollY;
    }

    /**
     * Runs on the main thread because it clicks a view. It relies on child index 1 being the
     * "我的课程" tab, which follows the adapter's title order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpToMyCourseList(JumpToMyCourseEvent event){
        if (event == null || view_indicator == null){
            return;
        }
        // Switches tabs by clicking the tab view rather than setting the ViewPager item directly.
        view_indicator.getChildAt(1).performClick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void JumpToTodayCourseList(JumpToTodayCourseEvent event){
        if (event == null || view_indicator == null){
            return;
        }
        // Child index 0 is the "今日课程" tab, per the adapter's title order.
        view_indicator.getChildAt(0).performClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setDFragment(this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void hasSaveBundle(Bundle bundle) {

    }

    public FixedIndicatorView getView_indicator() {
        return view_indicator;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, both pages are asked to refresh. Sticky posting
        // lets a subscriber that registers afterwards still receive the latest request.
        if(!hidden){
            EventBusHelper.postSticky(new RefreshMyCourseEvent());
            EventBusHelper.postSticky(new RefreshTodayCourseEvent());
        }
    }

    @Override
    protected int getStatusBarViewId() {
        return CourseResources.Id.top_view;
    }

}
