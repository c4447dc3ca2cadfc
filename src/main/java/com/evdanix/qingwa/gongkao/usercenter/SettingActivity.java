/*
 * Settings hub that routes to profile or login, message push and offline settings, shows the app
 * version and the Fresco disk cache size, and handles cache clearing, logout and a rating
 * shortcut. Cache clearing and logout each go through a confirmation dialog before acting. While
 * started, the activity is registered on EventBus to refresh the logout entry from a sticky
 * WebRefreshEvent, so an event posted while this screen is stopped is still delivered when it
 * starts again.
 */
package com.evdanix.qingwa.gongkao.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.evdanix.qingwa.gongkao.R;
import com.evdanix.qingwa.gongkao.utils.AppUtils2;
import com.evdanix.qwcore.launch.RouteHelper;
import com.evdanix.qwcore.base.BaseActivity;
import com.evdanix.qwcore.dialog.PayCancelDialog;
import com.evdanix.qwcore.entity.QWUserEntity;
import com.evdanix.qwcore.helper.EventBusHelper;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.http.BaseObserver;
import com.evdanix.qwcore.http.QwNetWorkRequest;
import com.evdanix.qwcore.webview.WebRefreshEvent;
import com.evdanix.qwlogin.QWUserInfoActivity;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置Activity，各种推送~缓存~版本更新设置
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mSettingMeInfoRl;
    private RelativeLayout mSettingMsgPushRl;
    private RelativeLayout mSettingOfflineSettingRl;
    private RelativeLayout mSettingClearCacheRl;
    private RelativeLayout mSettingEncourageRl;
    private TextView mSettingVersionTv;
    private RelativeLayout mSettingVersionRl;
    private TextView mSettingLogoutTv;
    private TextView mSettingCacheSizeTv;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initResources() {

    }

    @Override
    public void initView() {
        mSettingMeInfoRl = (RelativeLayout) findViewById(R.id.setting_me_info_rl);
        mSettingMsgPushRl = (RelativeLayout) findViewById(R.id.setting_msg_push_rl);
        mSettingOfflineSettingRl = (RelativeLayout) findViewById(R.id.setting_offline_setting_rl);
        mSettingClearCacheRl = (RelativeLayout) findViewById(R.id.setting_clear_cache_rl);
        mSettingEncourageRl = (RelativeLayout) findViewById(R.id.setting_encourage_rl);
        mSettingVersionTv = (TextView) findViewById(R.id.setting_version_tv);
        mSettingVersionRl = (RelativeLayout) findViewById(R.id.setting_version_rl);
        mSettingLogoutTv = (TextView) findViewById(R.id.setting_logout_tv);
        mSettingCacheSizeTv = (TextView) findViewById(R.id.setting_clear_cache_size_tv);
    }

    @Override
    public void initListener() {
        mSettingMsgPushRl.setOnClickListener(this);
        mSettingMeInfoRl.setOnClickListener(this);
        mSettingVersionRl.setOnClickListener(this);
        mSettingEncourageRl.setOnClickListener(this);
        mSettingClearCacheRl.setOnClickListener(this);
        mSettingOfflineSettingRl.setOnClickListener(this);
    }

    @Override
    public void initOperation() {
        mSettingVersionTv.setText("V" + AppUtils.getAppVersionName());
        // The logout entry is shown only to a logged-in user; onLoginSuccess repeats this check
        // when the sticky event arrives.
        if (UserSession.isLoggedIn()) {
            mSettingLogoutTv.setVisibility(View.VISIBLE);
        } else {
            mSettingLogoutTv.setVisibility(View.GONE);
        }

        initCacheSize();
    }

    private void initCacheSize() {
        // The disk cache is trimmed before its size is read, so the figure shown is measured after
        // that trim.
        Fresco.getImagePipelineFactory().getMainFileCache().trimToMinimum();
        long size = Fresco.getImagePipelineFactory().getMainFileCache().getSize();
        // Zero or negative sizes show as "0B", so the formatter below gets only positive values
        // from here.
        if (size <= 0) {
            mSettingCacheSizeTv.setText("0B");
        } else {
            mSettingCacheSizeTv.setText(byte2FitMemorySize(size));
        }
    }

    /**
     * Divides by 1024 per step and uses the largest unit whose threshold the value reaches, with
     * one decimal place: 500 bytes gives 500.0B, 1536 gives 1.5KB, and 5242880 gives 5120 KB and
     * then 5.0MB.
     */
    @SuppressLint("DefaultLocale")
    private String byte2FitMemorySize(long byteNumber) {
        double FORMAT = 1024.0;
        double kbNumber = byteNumber / FORMAT;
        if (byteNumber < 0) {
            return "shouldn't be less than zero!";
        } else if (byteNumber < 1024L) {
            return String.format("%.1fB", (double) byteNumber);
        } else if (byteNumber < 1048576L) {
            return String.format("%.1fKB", kbNumber);
        } else if (byteNumber < 1073741824L) {
            return String.format("%.1fMB", kbNumber / FORMAT);
        } else {
            return String.format("%.1fGB", kbNumber / FORMAT / FORMAT);
        }
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.setting_top_view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop so events are handled only while started;
        // the sticky subscription covers events posted in between.
        EventBusHelper.registerIfNeeded(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }

    /**
     * 设置back
     *
     * @param view back
     */
    public void finish(View view) {
        finish();
    }

    /**
     * 登出
     *
     * @param view 登出
     */
    public void logout(View view) {
        // Here the left button confirms and logs out, while the right button has no listener.
        PayCancelDialog.getInstance(true,true).setStr(
                "确定要退出吗",
                "为了考试，再多学一会",
                "确认","取消").setLeftColor(R.color.qw_color_6)
                .setRightColor(R.color.qw_color_5)
                .setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The session is cleared before the screen closes, so the next open of this
                    // screen hides the logout entry.
                    UserSession.logout();
                    showToast("退出成功");
                    SettingActivity.this.finish();
                }
            },null)
                .show(getSupportFragmentManager(), null);
    }

    /**
     * 改变Logout
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(WebRefreshEvent event) {
        if (UserSession.isLoggedIn()) {
            mSettingLogoutTv.setVisibility(View.VISIBLE);
        } else {
            mSettingLogoutTv.setVisibility(View.GONE);
        }
        // Removing the sticky event stops it being replayed on the next registration, which would
        // otherwise rerun this check on every onStart.
        EventBusHelper.removeSticky(WebRefreshEvent.class);
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Clears the Fresco main disk cache, then recomputes the size text so the label reflects
        // the emptied cache.
        Fresco.getImagePipelineFactory().getMainFileCache().clearAll();
        initCacheSize();
    }

    /**
     * 显示清除缓存对话框
     */
    private void showClearCacheDialog() {

        // Button order is reversed from the logout dialog: the left button has no listener, and
        // only the right button clears the cache.
        PayCancelDialog.getInstance(true,true).setStr(
                getString(R.string.qw_setting_clear_cache_dialog_title),
                getString(R.string.qw_setting_clear_cache_dialog_content),
                "取消", "确认")
                .setLeftColor(R.color.qw_color_4)
                .setRightColor(R.color.qw_color_6)
                .setOnClick(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
            }
        })
                .show(getSupportFragmentManager(), null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_me_info_rl:
                // The profile screen needs a session; without one the login route opens instead.
                if (UserSession.isLoggedIn()) {
                    startActivity(new Intent(SettingActivity.this, QWUserInfoActivity.class));
                } else {
                    RouteHelper.openLogin(this,true,true);
                }
                break;
            case R.id.setting_msg_push_rl:
                startActivity(new Intent(SettingActivity.this, MsgPushSettingActivity.class));
                break;
            case R.id.setting_offline_setting_rl:
                startActivity(new Intent(SettingActivity.this, OfflineSettingActivity.class));
                break;
            case R.id.setting_clear_cache_rl:
                showClearCacheDialog();
                break;
            case R.id.setting_encourage_rl:// 鼓励一下
                // The request result is not used, since handleEntity is empty, and the app market
                // opens right away without waiting for the request.
                QwNetWorkRequest.complete(this, 5, 2, new BaseObserver<QWUserEntity>() {
                    @Override
                    protected void onSuccess(QWUserEntity qwUserEntity) {
                        handleEntity(qwUserEntity);
                    }

                    protected void handleEntity(QWUserEntity qwUserEntity) {

                    }
                });
                AppUtils2.openAppInMarket();
                break;
            default:
                break;
        }
    }
}
