/*
 * Shows the detail screen for one purchased course. A header holds the cover, remaining days, VIP
 * period and sign-in state, plus a horizontal live list or a single expanded live card, and a
 * CourseFragment schedule is embedded in fl_course. Requests go through CourseDetailPresenter,
 * built with this activity as its CourseDetailView, and its results come back through the view
 * callbacks that fill headView. Booking passes an adapter position, or -1 for the single card,
 * which scheduleSuccess uses to pick the views to update. Joining a live in progress goes through
 * the fragment set by initDuiaClass.
 */
package com.evdanix.qingwa.course.coursedetail.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.base.utils.NetworkUtils2;
import com.evdanix.duia_offline.OfflineItem;
import com.evdanix.duia_offline.OfflineManager;
import com.evdanix.duia_timetable.activity.addofflinecache.view.AddOfflineCacheActivity;
import com.evdanix.duia_timetable.activity.schedule.view.CourseFragment;
import com.evdanix.duia_timetable.activity.schedule.view.ScheduleHeadView;
import com.evdanix.duia_timetable.model.Lesson;
import com.evdanix.qingwa.course.coursecenter.adapter.CourseItemDecoration;
import com.evdanix.qingwa.course.coursecenter.adapter.CourseLiveAdapter;
import com.evdanix.qingwa.course.coursedetail.presenter.CourseDetailPresenter;
import com.evdanix.qingwa.course.CourseResources;
import com.evdanix.qwcore.base.BaseActivity;
import com.evdanix.qwcore.entity.LessonEntity;
import com.evdanix.qwcore.entity.LiveAppointmentVo;
import com.evdanix.qwcore.entity.LiveListVo;
import com.evdanix.qwcore.entity.MyCourseInfo;
import com.evdanix.qwcore.helper.FrescoImageHelper;
import com.evdanix.qwcore.helper.QingwaSettings;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.launch.DateUtils;
import com.evdanix.qwcore.launch.ImageUrlUtils;
import com.evdanix.qwcore.launch.RouteHelper;
import com.evdanix.qwcore.launch.ShareLauncher;
import com.evdanix.tool_core.helper.ShareHelper;
import com.evdanix.video.bean.VideoWatchHistory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class CourseDetailActivity extends BaseActivity implements View.OnClickListener, ScheduleHeadView, CourseDetailView, com.evdanix.qwcore.base.ActivityEx {
    /**
     * Saved state handed over through hasSaveBundle; initDuiaClass checks it when deciding how to
     * obtain the schedule fragment.
     */
    private Bundle bundleState;
    private FrameLayout fl_course;
    private TextView tv_course_name;
    private ImageView iv_back;
    private SimpleDraweeView sdv_course_img;
    private RelativeLayout zhenti_img, zhaunxiang_img;
    private TextView tv_surplus_day, tv_vip_data;
    private TextView tv_connection_teacher;
    private TextView tv_qiandao, tv_qiandao_day;
    private RecyclerView rc_course_live;
    private CourseLiveAdapter courseLiveAdapter;
    int isShowOneItem = 0;
    private SimpleDraweeView techer_head_icon;
    private TextView tv_hm_time, tv_live_name, tv_day, tv_sub_num, tv_state_btn;
    private View headView, one_item_live;
    private SimpleDraweeView live_gif;
    private RelativeLayout rl_no_net_layout;
    private TextView plan_reload_tv;
    /**
     * comId and orderId come from the launching intent and must both be nonzero, or initResources
     * closes the screen.
     */
    private int comId;
    private long orderId;
    private View special_top_view;
    private ImageView iv_download_course;
    private int scheduleId = 0;
    private CourseDetailPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Handed over before super.onCreate so the hook object is already set whenever the base
        // class's onCreate runs.
        this.setBaseActivityExA(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void hasSaveBundle(@Nullable Bundle bundle) {
        bundleState = bundle;
    }

    @Override
    public void setContentLayout() {
        setContentView(CourseResources.Layout.activity_course_detail_layout);
    }

    /**
     * Every listener registered in initListener is this activity, so clicks are dispatched here by
     * view id.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == CourseResources.Id.iv_back) {
            finish();
        } else if(view.getId() == CourseResources.Id.zhenti_img){
            RouteHelper.openQbankSpecial(this);
        }else if(view.getId() == CourseResources.Id.zhaunxiang_img){
            String host = getResources().getString(CourseResources.Strings.qbank_scheme_host);
            Intent intent = new Intent(getPackageName() + "realquestions", Uri.parse("qbank://" + host + ":8888/realquestions"));
            // Only SKU code 664 gets the city-filter extra, set to 2; other SKUs launch without
            // it.
            if (QingwaSettings.getSkuCode()==664){
                intent.putExtra("QBANK_CITY_FILTER_ENABLE", 2);
            }
            startActivity(intent);
        }else if (view.getId() == CourseResources.Id.tv_qiandao){
            presenter.signIn(UserSession.getCurrentUserId());
        }else if (view.getId() == CourseResources.Id.plan_reload_tv){
            // The reload button refetches course info and the live list only; loadMyCourseDirect
            // is not repeated.
            getNetData();
        }else if (view.getId() == CourseResources.Id.tv_connection_teacher){
            Intent intent = new Intent(this, ConnectTeacherActivity.class);
            // comId is put as a long by going through its decimal string, e.g. 123 becomes "123"
            // and then 123L.
            intent.putExtra("key_comId", Long.parseLong("" + comId));
            startActivity(intent);
        }
        //离线缓存
        else if (view.getId()==CourseResources.Id.iv_download_course){
            Intent cacheJumpIntent = new Intent(this, AddOfflineCacheActivity.class);
            // Here the class id is put as an int under "classId", unlike the long "key_comId"
            // above.
            cacheJumpIntent.putExtra("classId", comId);
            startActivity(cacheJumpIntent);
        }
    }

    /**
     * Only flag is kept, in scheduleId; the lesson list is not used.
     */
    public void setScheduleList(List<LessonEntity> listData, int flag) {
        scheduleId = flag;
    }

    @Override
    public void setScheduleInfo(MyCourseInfo myCourseInfo) {
        // With null info the no-network overlay is shown only when the device is offline; when
        // online the layout is left as it was.
        if (myCourseInfo == null) {
            boolean networkConnected = NetworkUtils2.isNetworkConnected(this);
            if (!networkConnected) {
                rl_no_net_layout.setVisibility(View.VISIBLE);
            }
        } else {
            rl_no_net_layout.setVisibility(View.GONE);
            FrescoImageHelper.setImage(sdv_course_img, ImageUrlUtils.getImageUrl(myCourseInfo.getCover()));
            // Remaining days are shown with the day suffix, e.g. 30 becomes "30天".
            tv_surplus_day.setText(myCourseInfo.getSurDays() + "天");
            // The VIP period is payTime to vipDeadline, each formatted as yyyy.MM.dd and joined by
            // " - ".
            tv_vip_data.setText(DateUtils.format(myCourseInfo.getPayTime(), "yyyy.MM.dd") + " - " + DateUtils.format(myCourseInfo.getVipDeadline(), "yyyy.MM.dd"));
            tv_course_name.setText(myCourseInfo.getName());
            // State 0 shows the sign-in button with num as the reward; state 1 hands num to
            // setSignDay as the streak length; any other state leaves both views untouched.
            if (myCourseInfo.getState() == 0) {
                tv_qiandao.setVisibility(View.VISIBLE);
                tv_qiandao_day.setVisibility(View.GONE);
                tv_qiandao.setText("签到+" + myCourseInfo.getNum() + "蝌蚪");
            } else if (myCourseInfo.getState() == 1) {
                setSignDay(myCourseInfo.getNum());
            }
        }
    }


    public void setWatchHistory(Map<Integer, VideoWatchHistory> videoWatchHistoryMap) {
    }

    @Override
    public void setSignDay(int num) {
        // The streak text and the sign-in button are mutually exclusive, so showing one hides the
        // other.
        tv_qiandao_day.setVisibility(View.VISIBLE);
        tv_qiandao.setVisibility(View.GONE);
        tv_qiandao_day.setText("连续签到" + num + "天");
    }

    @Override
    public void showShareDialog(int signDay) {
        Toast.makeText(this, "连续签到" + signDay + "天", Toast.LENGTH_SHORT).show();
        // The share intent gets type 2 and the sign source, and the streak length is added as the
        // "signDay" extra.
        Intent intent = ShareLauncher.createShareIntent(this, 2,"SHARE_SOURCE_SIGN");
        intent.putExtra("signDay",signDay);
        startActivity(intent);
    }

    @Override
    public void hidenLiveList() {
        // Both live views are hidden so neither the list nor the single card takes space.
        rc_course_live.setVisibility(View.GONE);
        one_item_live.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initResources() {
        // Missing extras default to 0, which the check below treats as invalid.
        comId = getIntent().getIntExtra("comId", 0);
        orderId = getIntent().getLongExtra("orderId", 0);
        presenter =new CourseDetailPresenter(this);
        if (comId == 0 || orderId == 0) {
            // finish() only schedules the close, so setStopInit(true) is set as well.
            finish();
            setStopInit(true);
        }
    }

    @Override
    public void initView() {
        // headView is inflated without a parent and handed out through getHeadView. Most header
        // widgets are looked up in it, while iv_back, iv_download_course, fl_course, the
        // no-network overlay and special_top_view come from the content view.
        headView = LayoutInflater.from(this).inflate(CourseResources.Layout.view_top_course_detail, null);
        fl_course = (FrameLayout) findViewById(CourseResources.Id.fl_course);

        tv_course_name = (TextView) headView.findViewById(CourseResources.Id.tv_course_name);
        iv_back = (ImageView) findViewById(CourseResources.Id.iv_back);
        iv_download_course = (ImageView) findViewById(CourseResources.Id.iv_download_course);
        sdv_course_img = (SimpleDraweeView) headView.findViewById(CourseResources.Id.sdv_course_img);
        zhenti_img = (RelativeLayout) headView.findViewById(CourseResources.Id.zhenti_img);
        zhaunxiang_img = (RelativeLayout) headView.findViewById(CourseResources.Id.zhaunxiang_img);
        tv_surplus_day = (TextView) headView.findViewById(CourseResources.Id.tv_surplus_day);
        tv_vip_data = (TextView) headView.findViewById(CourseResources.Id.tv_vip_data);
        tv_connection_teacher = (TextView) headView.findViewById(CourseResources.Id.tv_connection_teacher);
        tv_qiandao = (TextView) headView.findViewById(CourseResources.Id.tv_qiandao);
        tv_qiandao_day = (TextView) headView.findViewById(CourseResources.Id.tv_qiandao_day);

        rc_course_live = (RecyclerView) headView.findViewById(CourseResources.Id.rc_course_live);

        courseLiveAdapter = new CourseLiveAdapter();

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        // Live items scroll sideways in a single row.
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rc_course_live.setLayoutManager(mLinearLayoutManager);
        CourseItemDecoration courseItemDecoration = new CourseItemDecoration(this);
        rc_course_live.addItemDecoration(courseItemDecoration);
        rc_course_live.setAdapter(courseLiveAdapter);

        one_item_live = headView.findViewById(CourseResources.Id.one_item_live);

        techer_head_icon = (SimpleDraweeView) headView.findViewById(CourseResources.Id.techer_head_icon);
        tv_hm_time = (TextView) headView.findViewById(CourseResources.Id.tv_hm_time);
        tv_live_name = (TextView) headView.findViewById(CourseResources.Id.tv_live_name);
        tv_day = (TextView) headView.findViewById(CourseResources.Id.tv_day);
        tv_sub_num = (TextView) headView.findViewById(CourseResources.Id.tv_sub_num);
        tv_state_btn = (TextView) headView.findViewById(CourseResources.Id.tv_state_btn);

        live_gif = (SimpleDraweeView) headView.findViewById(CourseResources.Id.live_gif);

        rl_no_net_layout = (RelativeLayout) findViewById(CourseResources.Id.rl_no_net_layout);
        plan_reload_tv = (TextView) findViewById(CourseResources.Id.plan_reload_tv);

        special_top_view = findViewById(CourseResources.Id.special_top_view);
    }


    @Override
    public void initListener() {
        // Relies on initView having assigned every one of these views.
        iv_download_course.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        zhenti_img.setOnClickListener(this);
        zhaunxiang_img.setOnClickListener(this);
        tv_qiandao.setOnClickListener(this);
        plan_reload_tv.setOnClickListener(this);
        tv_connection_teacher.setOnClickListener(this);
        courseLiveAdapter.setLiveClickListener(new CourseLiveAdapter.OnLiveItemClickListener() {
            @Override
            public void onLiveItemClick(LiveListVo liveListVo, int position) {
                // List taps pass the real adapter position, so a successful booking updates that
                // list item.
                itemLiveJump(liveListVo, position);
            }
        });

    }

    /**
     * Live status 0 books the session only if the appointment status is 0 and only toasts if it is
     * 1. Status 1 joins through the schedule fragment. Any other status does nothing.
     */
    private void itemLiveJump(LiveListVo liveListVo, int position) {
        if (liveListVo.getLiveStatus() == 0) {
            if (liveListVo.getAppointmentStatus() == 1) {
                showToast("您已经预约过了");
            } else if (liveListVo.getAppointmentStatus() == 0) {
                presenter.bookLive(UserSession.getCurrentUserId(), liveListVo.getLiveId(), position);
            }
        } else if (liveListVo.getLiveStatus() == 1) {
            // Depends on fragment having been set by initDuiaClass.
            fragment.toLiving(LiveListVoParseToLessonEntity(liveListVo, comId));
        }
    }

    @Override
    public void scheduleSuccess(LiveAppointmentVo liveAppointmentVo, int position) {
        // The position is the one given to bookLive. For -1 the single card's button and count are
        // restyled; otherwise the list item is marked booked, its count replaced, and the whole
        // list redrawn.
        if (position != -1) {
            ((LiveListVo) courseLiveAdapter.getData().get(position)).setAppointmentStatus(1);
            ((LiveListVo) courseLiveAdapter.getData().get(position)).setAppointmentNum(liveAppointmentVo.getCount());
            courseLiveAdapter.notifyDataSetChanged();
        } else {
            tv_state_btn.setBackgroundResource(CourseResources.Drawable.kc_skz3x);
            tv_state_btn.setText("已预约");
            tv_state_btn.setTextColor(getResources().getColor(CourseResources.Color.qw_color_9));
            tv_sub_num.setText(liveAppointmentVo.getCount() + "预约");
        }
    }

    @Override
    public void scheduleFail(int position) {
        // The position is not used; every failure shows the same toast.
        showToast("预约失败");
    }


    @Override
    public void initOperation() {
        // Starts the first load: course entry data, then course info and live list.
        getData();
    }


    @Override
    public void showLiveList(List<LiveListVo> data) {
        // The list and the single card are mutually exclusive.
        rc_course_live.setVisibility(View.VISIBLE);
        one_item_live.setVisibility(View.GONE);
        courseLiveAdapter.setNewData(data);
    }

    @Override
    public void showOneLiveItemView(final LiveListVo liveItem) {
        // INVISIBLE keeps the list's space in the layout while the card is shown over it.
        rc_course_live.setVisibility(View.INVISIBLE);
        one_item_live.setVisibility(View.VISIBLE);
        // The live animation is hidden by default and shown only for live status 1.
        live_gif.setVisibility(View.GONE);

        tv_hm_time.setText(liveItem.getLiveStartTime());
        tv_live_name.setText(liveItem.getLiveName());
        // getLiveTime() is turned into a long through its string form and shown as month and day,
        // e.g. "03月15日".
        tv_day.setText(DateUtils.format(Long.parseLong(liveItem.getLiveTime() + ""), "MM月dd日"));

        tv_sub_num.setText(liveItem.getAppointmentNum() + "预约");
        if (liveItem.getLiveStatus() == 0) {
            if (liveItem.getAppointmentStatus() == 1) {
                tv_state_btn.setBackgroundResource(CourseResources.Drawable.kc_skz3x);
                tv_state_btn.setText("已预约");
                tv_state_btn.setTextColor(getResources().getColor(CourseResources.Color.qw_color_9));
            } else if (liveItem.getAppointmentStatus() == 0) {

                tv_state_btn.setBackgroundResource(CourseResources.Drawable.kc_yy3x);
                tv_state_btn.setText("预约");
                tv_state_btn.setTextColor(getResources().getColor(CourseResources.Color.qw_color_4));
            }
        } else if (liveItem.getLiveStatus() == 1) {
            live_gif.setVisibility(View.VISIBLE);
            FrescoImageHelper.setResImage(live_gif, CourseResources.Drawable.sy_dxiao2x);
            tv_state_btn.setBackgroundResource(CourseResources.Drawable.kc_skz3x);
            tv_state_btn.setText("上课中");
            tv_state_btn.setTextColor(getResources().getColor(CourseResources.Color.qw_color_9));
        }
        techer_head_icon.setImageURI(ImageUrlUtils.getImageUrl(liveItem.getTeacherImages().getPhoto()));
        // The listener is replaced on every call and captures this liveItem; -1 tells
        // scheduleSuccess to update the card instead of a list item.
        tv_state_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemLiveJump(liveItem, -1);
            }
        });
    }

    @Override
    public void initDuiaClass(String packageName, long time) {
        // The course name is read from tv_course_name, so it is whatever text the header holds at
        // this point, normally the name set by setScheduleInfo.
        OfflineItem offlineItem = new OfflineItem(3, comId, QingwaSettings.getSkuName(), QingwaSettings.getSkuCode(), 1787, 651, tv_course_name.getText().toString(), packageName, tv_course_name.getText().toString(), time);
        offlineItem.setChecked(true);
        OfflineManager.getInstance().setCurrentItem(offlineItem);
        //缓存相关
        ShareHelper.setRecruitOfflineClassInfo(new Gson().toJson(offlineItem), comId);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The schedule is embedded once: a reload (or a restore) keeps the fragment that is there.
        if (fragment == null) fragment = (CourseFragment) fragmentManager.findFragmentByTag("CourseFragment");
        // The offline item and cache info above are refreshed on every call, even when the
        // fragment already exists.
        if (fragment != null) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Reached only when the tag lookup found nothing. A new CourseFragment is then added to
        // fl_course under that tag, which is what later calls find.
        if (bundleState != null) {
            CourseFragment cachedFragment = (CourseFragment) fragmentManager.findFragmentByTag("CourseFragment");
            if (cachedFragment == null) {
                fragment = new CourseFragment();
                transaction.add(CourseResources.Id.fl_course, fragment, "CourseFragment");
            } else {
                fragment = cachedFragment;
            }
        } else {
            fragment = new CourseFragment();
            transaction.add(CourseResources.Id.fl_course, fragment, "CourseFragment");
        }
        // The schedule fragment receives the course id as "classId" before the transaction is
        // committed.
        Bundle data = new Bundle();
        data.putInt("classId", comId);
        fragment.setArguments(data);
        // commit() runs the transaction later, but fragment is assigned already, so later calls
        // return at the null check.
        transaction.commit();
    }

    private void getData() {
        // Any exception from the first request is swallowed so that getNetData still runs.
        try {
            presenter.loadMyCourseDirect(comId, UserSession.getCurrentUserId(), orderId);
        } catch (Exception e) {

        }
        getNetData();
    }

    private void getNetData() {
        // Both requests use the current user id; results arrive through setScheduleInfo and the
        // live-list callbacks.
        presenter.loadMyCourseInfo(comId, UserSession.getCurrentUserId(), orderId);
        presenter.loadLiveList(UserSession.getCurrentUserId(), comId);
    }

    /**
     * Set only by initDuiaClass and read by itemLiveJump to join a live in progress.
     */
    CourseFragment fragment = null;

    @Override
    public int getStatusBarViewId() {
        // special_top_view is reported as the status-bar view.
        return CourseResources.Id.special_top_view;
    }

    @Override
    public View getHeadView() {
        return headView;
    }

    @Override
    public void initHeadView(View headView) {

    }

    /**
     * Builds the Lesson that the schedule fragment uses to join a live session. liveId becomes a
     * long through its string form. Type is 1 for "cc" and 2 for "gensee", and any other type
     * keeps the Lesson default. classId is the passed course id.
     */
    public Lesson LiveListVoParseToLessonEntity(LiveListVo liveListVo, int classId) {
        Lesson lesson = new Lesson();
        lesson.setClassId(classId);
        lesson.setId(Long.parseLong("" + liveListVo.getLiveId()));

        if ("cc".equals(liveListVo.getLiveType())) {
            lesson.setType(1);
        } else if ("gensee".equals(liveListVo.getLiveType())) {
            lesson.setType(2);
        }
        lesson.setCcRoomId(liveListVo.getCcLiveId());
        lesson.setPlayPass(liveListVo.getPlayPass());
        lesson.setLiveRoomId(liveListVo.getLiveRoomId());
        lesson.setCourseName(liveListVo.getLiveName());
        return lesson;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only defers to the base handling; nothing is re-laid out here.
        super.onConfigurationChanged(newConfig);
    }
}
