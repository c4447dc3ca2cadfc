package com.evdanix.duia_timetable.activity.schedule.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.base.utils.NetworkUtils2;
import com.evdanix.duia_offline.OfflineItem;
import com.evdanix.duia_offline.OfflineManager;
import com.evdanix.duia_timetable.R2;
import com.evdanix.duia_timetable.activity.addofflinecache.view.AddOfflineCacheActivity;
import com.evdanix.duia_timetable.activity.schedule.presenter.SchedulePresenter;
import com.evdanix.duia_timetable.entity.ClassInterViewBean;
import com.evdanix.duia_timetable.web.WebViewLauncher;
import com.evdanix.tool_core.base.Callbacks;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.ClickHelper;
import com.evdanix.tool_core.helper.ShareHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.util.AlarmScheduler;
import com.google.gson.Gson;

public class ScheduleActivity extends DActivity implements ClassInterViewCallback {

    private SchedulePresenter schedulePresenter;
    private TextView tv_order_placement;
    private TextView tv_top_check;
    private ImageView iv_top_download;
    private ImageView iv_top_back;
    private int classId;
    OfflineItem classInfo;

    @Override
    public int getCreateViewLayoutId() {
        return R2.LayoutIds.kb_activity_banji_schedule;
    }

    @Override
    public void initDataBeforeView() {
        schedulePresenter = new SchedulePresenter(this);
        classId = getIntent().getIntExtra("classId", 0);
        classInfo = OfflineManager.getInstance().getListener().getItem(classId);
        // 如果未从回调里获取到的数据则从缓存中获取
        if (classInfo == null) {
            classInfo = OfflineManager.getInstance().getCurrentItem();
        }
        // 如果未从缓存中获取到的数据则走这里从sp中获取
        if (classInfo == null && AlarmScheduler.isNotEmpty(ShareHelper.getBanjiOfflineClassInfo(classId))) {
            classInfo = new Gson().fromJson(ShareHelper.getBanjiOfflineClassInfo(classId), OfflineItem.class);
            OfflineManager.getInstance().setCurrentItem(classInfo);
            ShareHelper.setRecruitOfflineClassInfo(new Gson().toJson(classInfo), classInfo.getState());
        }

        if (classInfo == null) {
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R2.ViewIds.tv_top_check) { //开始检测
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("begincheck://" + ScheduleActivity.this.getPackageName() + ".begincheck")));

        } else if (i == R2.ViewIds.iv_top_download) { //点击缓存下载
            toVideoDownLoad();

        } else if (i == R2.ViewIds.iv_top_back) {
            finish();
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        tv_order_placement = (TextView) FBIA(R2.ViewIds.tv_order_placement);
        tv_top_check = (TextView) FBIA(R2.ViewIds.tv_top_check);
        iv_top_download = (ImageView) FBIA(R2.ViewIds.iv_top_download);
        iv_top_back = (ImageView) FBIA(R2.ViewIds.iv_top_back);
    }

    @Override
    public void initDataAfterView() {
        if (classId == 0 || classInfo == null) {
            finish();
            return;
        } else {
            if (classInfo.getTotalCount() == 1) {
                iv_top_download.setVisibility(View.GONE);
            }
            if (classInfo.getDoneCount() != 0) {
                tv_top_check.setVisibility(View.VISIBLE);
            } else {
                tv_top_check.setVisibility(View.GONE);
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            CourseFragment fragment = new CourseFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("classId", classId);
            fragment.setArguments(bundle);
            transaction.add(R2.ViewIds.fl_fragment_container, fragment);
            transaction.commit();

        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        tv_order_placement.setBackgroundDrawable(AlarmScheduler.createRoundDrawable(21, R2.ColorIds.cl_47c88a));
        tv_top_check.setBackground(AlarmScheduler.createDrawable(4, 3, "", "", 0xff));
    }

    @Override
    public void initListener() {
        ClickHelper.bindClick(tv_top_check, this);
        ClickHelper.bindClick(iv_top_download, this);
        ClickHelper.bindClick(iv_top_back, this);
    }

    public void toVideoDownLoad() { //点击缓存下载
        if (!NetworkUtils2.isConnected(this)) { //网络监测
            ToastUtil.showToast("网络连接异常");
            return;
        }
        Intent intent = new Intent(ScheduleActivity.this, AddOfflineCacheActivity.class);
        intent.putExtra("classId", classId);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (classInfo != null && classInfo.getId() == 1) {
            int  b = OfflineManager.getInstance().getListener().getCount();
                if (schedulePresenter != null && b != 0 ) {
                    schedulePresenter.loadClassInterview(classId, b);
                }
        }
    }

    @Override
    public void setClassInterViewBt(final ClassInterViewBean bean) {
        if (bean == null || bean.getType() == 0) {
            tv_order_placement.setVisibility(View.GONE);
            return;
        } else {
            tv_order_placement.setVisibility(View.VISIBLE);
        }
        if (bean.getType() == 1) {
            tv_order_placement.setText("预约面试");
        } else {
            tv_order_placement.setText("查看面试");
        }
        ClickHelper.bindClick(tv_order_placement, new Callbacks.ClickCallback() {
            @Override
            public void onClick(View view) {
                int b = OfflineManager.getInstance().getListener().getInfo().getState() ;
                if (bean.getType() == 1) {
                    WebViewLauncher.startWebViewType30(ScheduleActivity.this,OfflineManager.getInstance().getListener().getCount(), OfflineManager.getInstance().getListener().getUserInfo().getPassword(),b + "");
                } else {
                    WebViewLauncher.startWebViewType31(ScheduleActivity.this, OfflineManager.getInstance().getListener().getCount(),OfflineManager.getInstance().getListener().getUserInfo().getPassword(),b + "");
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
