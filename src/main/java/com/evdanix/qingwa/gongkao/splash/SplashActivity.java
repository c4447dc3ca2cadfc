/*
 * Runs the app's launch sequence. initOperation checks the storage and phone-state permissions,
 * and once they are granted it opens the XN chat session and calls next. After two seconds, next
 * sends the user to the data-collection page, the SKU picker or MainActivity, or adds
 * WelcomeBannerFragment, whose BannerEvent is handled by onEvent. Navigation goes through the
 * weakly held SplashHandler, and the same handler delays the permission dialog. mStateEnable
 * follows the lifecycle so that the dialog is only shown while the fragment state can still
 * change.
 */
package com.evdanix.qingwa.gongkao.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.evdanix.base.utils.NetworkUtils2;
import com.evdanix.utils.sp.SpHelper;
import com.evdanix.qingwa.gongkao.DataCollectionWebActivity;
import com.evdanix.qingwa.gongkao.MainActivity;
import com.evdanix.qingwa.gongkao.R;
import com.evdanix.qwcore.base.BaseActivity;
import com.evdanix.qwcore.dialog.DeviceForbidDialog;
import com.evdanix.qwcore.helper.ApplicationHolder;
import com.evdanix.qwcore.helper.PermissionHelper;
import com.evdanix.qwcore.helper.QingwaSettings;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.helper.XNHelper;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.evdanix.qwcore.launch.RouteHelper;
import com.evdanix.xn.ChatLauncher;
import com.example.welcome_banner.BannerEvent;
import com.example.welcome_banner.BannerManager;
import com.example.welcome_banner.WelcomeBannerFragment;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    /*跳转标识*/
    public static final int WHAT_INTENT_TO_MAIN = 0;
    /**
     * Message codes for SplashHandler. Each one maps to one navigation method.
     */
    public static final int WHAT_INTENT_TO_GUIDE = 1;
    public static final int WHAT_INTENT_TO_CHOICE_SKU = 2;

    FrameLayout fm_banner_layout;
    private SplashHandler myHandler;
    /**
     * The last value read from the "have_open_data_collect" preference.
     */
    private int havaFixDataCollect;

    WelcomeBannerFragment welcomeBannerFragment;
    /**
     * True from onStart or onResume until onSaveInstanceState or onStop. It is read before showing
     * the dialog.
     */
    private boolean mStateEnable;

    @Override
    public void setContentLayout() {
        // When an existing task is only brought to the front, the splash closes without a layout
        // or any further startup.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_splash);
        }
    }

    @Override
    public void initResources() {
        // The handler must exist before initOperation, because next and showDeviceForbidDialog
        // post work to it.
        myHandler = new SplashHandler(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initOperation() {
        checkPermissions();
    }

    private void next() {
        // The delayed task runs on the main thread. onDestroy removes it if the activity goes away
        // first.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /*是否完善过资料*/
                havaFixDataCollect = SpHelper.getInt(ApplicationHolder.getApplication(), "qingwa-setting",
                        "have_open_data_collect", 0);
                // An unset preference reads as 0, so a user who has never completed the collection
                // step goes to the guide page first.
                if (havaFixDataCollect < 1) {
                    myHandler.sendEmptyMessage(WHAT_INTENT_TO_GUIDE);
                    return;
                }

                // The banner is skipped when there is no network or BannerManager refuses it. A
                // saved SKU of 0 then leads to the picker, and any other SKU leads to
                // MainActivity.
                if (!NetworkUtils2.isNetworkAvailable(ApplicationHolder.getApplication()) || !BannerManager.canShow(ApplicationHolder.getApplication())) {
                    if (QingwaSettings.getSkuCode() == 0){
                        myHandler.sendEmptyMessage(WHAT_INTENT_TO_CHOICE_SKU);
                    }else {
                        myHandler.sendEmptyMessage(WHAT_INTENT_TO_MAIN);
                    }
                } else {
                    // The fragment is added synchronously, and the commit is allowed even after
                    // the state has been saved. Navigation then waits for its BannerEvent.
                    getSupportFragmentManager().beginTransaction().add(R.id.fm_banner_layout, new WelcomeBannerFragment()).commitNowAllowingStateLoss();
                }
            }
        }, 2000);
    }

    /**
     * This class is static and holds the activity only weakly, so pending messages do not keep the
     * activity alive. A message that arrives after the activity has been collected is dropped.
     */
    static class SplashHandler extends Handler {

        private WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity splashActivity) {
            activityRef = new WeakReference<>(splashActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case WHAT_INTENT_TO_MAIN:
                        activity.intentToMain();
                        break;
                    case WHAT_INTENT_TO_GUIDE:
                        activity.intentToGuid();
                        break;
                    case WHAT_INTENT_TO_CHOICE_SKU:
                        activity.intentToChoiceSku();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void intentToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void intentToChoiceSku(){
        Intent intent = new Intent(this, ChoiceSkuActivity.class);
        // Passing false stops the user from backing out of the picker on first launch.
        intent.putExtra("extra_choic_sku_can_back",false);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转到个人信息完善页面
     */
    private void intentToGuid() {
        Intent intent = new Intent(this, DataCollectionWebActivity.class);
        // The page address is built from the HTTP base URL plus "router/orderCollect".
        intent.putExtra("url", QwHttpUtils.getBaseUrl() + "router/orderCollect");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and runnable, including the two-second next
        // task and the 300 ms dialog task.
        myHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BannerEvent bannerEvent) {
        // The main or picker screen is started first. Any banner target below is then opened on
        // top of it.
        if (QingwaSettings.getSkuCode() == 0){
            intentToChoiceSku();
        }else {
            intentToMain();
        }

        // Event types not listed here only perform the navigation above.
        switch (bannerEvent.getType()) {
            case BannerEvent.TYPE_JUMP:
                RouteHelper.handleBannerJump(this, bannerEvent.getBannerEntity());
                break;
            case 8:
                RouteHelper.openMain(ApplicationHolder.getApplication(), 4, 0);
                break;
            case 7://打开商品详情
                // For type 7, a missing "activityId" key or malformed JSON throws JSONException,
                // which is only logged, so no goods detail opens. An empty ID becomes "0", which
                // yields activity ID 0.
                String jsonData = bannerEvent.getJsonData();
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String activityId = jsonObject.getString("activityId");

                    if (TextUtils.isEmpty(activityId)){
                        activityId = "0";
                    }

                    RouteHelper.openGoodsDetail(ApplicationHolder.getApplication(), bannerEvent.getGoodsId(), bannerEvent.getSkuId(),Long.parseLong(activityId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 检查读写存储空间和获取手机信息权限
     */
    private void checkPermissions() {

        final String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
        // Observable.just evaluates checkPermissions right away, and onNext then runs
        // synchronously on the calling thread with that result.
        Observable.just(PermissionHelper.checkPermissions(this, permissions))
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean hasPermission) {
                        if (!hasPermission) {
                            // Permissions are requested only when at least one of the two is
                            // missing. The result arrives in accept.
                            PermissionHelper.forActivity(SplashActivity.this).request(permissions)
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean hasGain) throws Exception {
                                            if (hasGain) {
                                                try {
                                                    // The device ID is read only on this request path. A
                                                    // user who already has both permissions skips this
                                                    // check.
                                                    TelephonyManager telephonyManager = (TelephonyManager)
                                                            getSystemService(TELEPHONY_SERVICE);
                                                    String deviceId = telephonyManager != null ?
                                                            telephonyManager.getDeviceId() : null;
                                                    // Startup continues only when a non-empty device ID
                                                    // is read; an empty ID or a thrown exception shows
                                                    // the forbid dialog instead.
                                                    if (!TextUtils.isEmpty(deviceId)) {
                                                        initCustomService();
                                                        next();
                                                    } else {
                                                        showDeviceForbidDialog();
                                                    }
                                                } catch (Exception e) {
                                                    showDeviceForbidDialog();
                                                }
                                            } else {    // 设备信息权限获取失败报框进行提示
                                                showDeviceForbidDialog();
                                            }
                                        }
                                    });
                        } else {
                            // Both permissions were already held, so startup continues at once.
                            initCustomService();
                            next();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On an error a long toast asks the user to restart, and the splash
                        // closes.
                        Toast.makeText(ApplicationHolder.getApplication(), "权限获取异常，请重新启动",
                                Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 初始化自定义客服
     */
    private void initCustomService() {
        initXN();
    }

    /**
     * 初始化小能客服
     */
    private void initXN() {
        // A user ID of 0 means no logged-in user, so the chat is opened with an empty ID string.
        if (UserSession.getCurrentUserId() != 0) {
            ChatLauncher.openChat(this, "" + UserSession.getCurrentUserId());
        }else {
            ChatLauncher.openChat(this,"");
        }
        // XNHelper is registered as the listener for the chat SDK.
        cn.xiaoneng.uiapi.Ntalker.getInstance().setSDKListener(XNHelper.getInstance());
    }

    /**
     * 权限获取失败弹框进行提示
     */
    private void showDeviceForbidDialog() {
        final DeviceForbidDialog dialog = DeviceForbidDialog.getInstance();
        dialog.setClickListener(new DeviceForbidDialog.DeviceForbidListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
                // Cancelling dismisses the dialog and restarts the whole permission check. A
                // successful grant then resumes startup through next.
                dialog.dismiss();
                checkPermissions();
            }

            @Override
            public void onSettings() {
                // Opens the system permission settings for this app. The dialog stays in place.
                com.yanzhenjie.permission.AndPermission.permissionSetting(SplashActivity.this).execute();
            }
        });
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Showing a DialogFragment after onSaveInstanceState would throw
                // IllegalStateException, so the dialog is skipped while the state is disabled.
                if (isStateEnable()) {
                    dialog.show(getSupportFragmentManager(), null);
                }
            }
        };
        // The dialog is shown 300 ms later on the main thread; onDestroy drops it if still pending.
        myHandler.postDelayed(task, 300);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStateEnable = true;
    }

    @Override
    protected void onResume() {
        // The flag is set before super.onResume, so work that runs during resume already sees the
        // state as enabled.
        mStateEnable = true;
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The flag is cleared before the state is saved, so no dialog is shown once saving has
        // begun.
        mStateEnable = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStateEnable = false;
    }

    public boolean isStateEnable() {
        return mStateEnable;
    }
}
