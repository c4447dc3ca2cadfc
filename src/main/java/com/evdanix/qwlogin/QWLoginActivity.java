/*
 * Runs the login screen: a phone-number-plus-SMS-code path and a third-party path through ShareSDK
 * for WeChat, QQ and Weibo, with both paths handing the actual requests to LoginPresenter.
 * initListener wires each tappable view through a throttled RxView click stream, and text watchers
 * on the two input fields switch the send-code and login buttons on and off. The third-party path
 * sets keyType, then authorizes the platform with this activity as its listener. onComplete then
 * turns the platform's user id into a prefixed key and passes it to thirdLogin. The presenter's
 * countdown field is shared state: the phone watcher and refreshTime both read it to decide
 * whether the code buttons may be enabled.
 */
package com.evdanix.qwlogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.evdanix.qwcore.base.BaseActivity;
import com.evdanix.qwcore.helper.WebRouter;
import com.evdanix.qwcore.launch.MessageEvent;
import com.evdanix.qwlogin.view.LoginApi;
import com.evdanix.qwlogin.presenter.LoginPresenter;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements PlatformActionListener so ShareSDK reports authorization results to onComplete,
 * onError and onCancel, and implements LoginApi while passing itself to LoginPresenter in
 * initResources.
 */
public class QWLoginActivity extends BaseActivity implements PlatformActionListener,LoginApi{

    private EditText mQwLoginEtPhone;
    private EditText mQwLoginEtVerificationCode;
    private TextView mQwLoginTvSend;
    private TextView mQwLoginTvLogin;
    private TextView mQwLoginTvCancel;
    private TextView mQwLoginTvGetVerificationCode;
    private TextView mQwLoginTvAgreement;
    private ImageView mQwLoginIvWx;
    private ImageView mQwLoginIvQq;
    private ImageView mQwLoginIvWb;
    private TextView mQwLoginTvSendMessage;
    private TextView mQwLoginTvAgreementLink;
    /**
     * Read from the launching intent and only forwarded unchanged to QWBindPhoneActivity in
     * jumpToBindPhone.
     */
    public boolean isWebPage;
    /**
     * Third-party user id with its platform prefix. It is set in onComplete and sent both to
     * thirdLogin and to the bind-phone screen, and it is null when the platform returned no id.
     */
    private String mKey;
    /**
     * mNickname and mUrl are copied from the platform's stored data in onComplete and read only by
     * jumpToBindPhone.
     */
    private String mNickname;
    private String mUrl;
    /**
     * Platform that started authorization: 1 for WeChat, 2 for QQ, 3 for Weibo. It is set in the
     * click handler before authorize so onComplete can pick the matching key prefix, and it is
     * sent as a string to thirdLogin and to the bind screen.
     */
    private int keyType;
    /**
     * Like isWebPage, read from the intent and only passed on to the bind-phone screen.
     */
    public boolean isEventSend;
    /**
     * Set to this in setContentLayout so the anonymous listener classes can reach resources and
     * start activities.
     */
    private Context mContext;
    private LoginPresenter mLoginPresenter;
    /**
     * Agreement checkbox state. It starts true, is toggled by tapping the agreement text, and is
     * checked before phone login and before each third-party login.
     */
    private boolean isConsent = true;

    @Override
    public void setContentLayout() {
        mContext = this;
        setContentView(R.layout.activity_qwlogin);
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.login_top_view;
    }

    @Override
    public void initResources() {
        // Both flags default to false when the caller omits them.
        isWebPage = getIntent().getBooleanExtra("is_web_page", false);
        isEventSend = getIntent().getBooleanExtra("is_event_send", false);
        // Created here with this activity passed in. The click handlers and the phone watcher
        // dereference it, so it must exist before they run.
        mLoginPresenter = new LoginPresenter(this);
    }

    @Override
    public void initView() {
        mQwLoginTvCancel = (TextView) findViewById(R.id.qw_login_tv_cancel);
        mQwLoginEtPhone = (EditText) findViewById(R.id.qw_login_et_phone);
        mQwLoginEtVerificationCode = (EditText) findViewById(R.id.qw_login_et_verification_code);
        mQwLoginTvSend = (TextView) findViewById(R.id.qw_login_tv_send);
        mQwLoginTvLogin = (TextView) findViewById(R.id.qw_login_tv_login);
        mQwLoginTvGetVerificationCode = (TextView) findViewById(R.id.qw_login_tv_get_verification_code);
        mQwLoginTvAgreement = (TextView) findViewById(R.id.qw_login_tv_agreement);
        mQwLoginIvWx = (ImageView) findViewById(R.id.qw_login_iv_wx);
        mQwLoginIvQq = (ImageView) findViewById(R.id.qw_login_iv_qq);
        mQwLoginIvWb = (ImageView) findViewById(R.id.qw_login_iv_wb);
        mQwLoginTvSendMessage = (TextView) findViewById(R.id.qw_login_tv_send_message);
        mQwLoginTvAgreementLink = (TextView) findViewById(R.id.qw_login_tv_agreement_link);
        // setFlags replaces every paint flag with underline alone, which is why anti-aliasing is
        // switched back on in the next line rather than before this one.
        mQwLoginTvAgreementLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mQwLoginTvAgreementLink.getPaint().setAntiAlias(true);//抗锯齿
    }

    @Override
    public void initOperation() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground, using the decor
        // view's window token so it works whichever field holds focus.
        InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void initListener() {
        //界面点关闭
        RxView.clicks(mQwLoginTvCancel)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    // Each click stream keeps only the first tap within a two-second window (one
                    // second for the agreement toggle), so a double tap cannot send two code
                    // requests or two logins.
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        thisFinish();
                    }
                });
        //点获取短信验证码
        RxView.clicks(mQwLoginTvGetVerificationCode)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        // Reveals the resend text and its hint before the request goes out.
                        // Nothing here checks the phone length; the button's enabled state, set by
                        // the phone watcher, is the only guard.
                        mQwLoginTvSendMessage.setVisibility(View.VISIBLE);
                        mQwLoginTvSend.setVisibility(View.VISIBLE);
                        // The second argument is 1 for this first request and 2 for the resend
                        // button below; the presenter receives it as given.
                        mLoginPresenter.sendCode(mQwLoginEtPhone.getText().toString(), 1);
                        //这里在获取完验证码后，光标定位到验证码输入框
                        mQwLoginEtVerificationCode.setFocusable(true);
                        // Making the field focusable in touch mode first lets requestFocus move
                        // the cursor there even though the user never tapped it.
                        mQwLoginEtVerificationCode.setFocusableInTouchMode(true);
                        mQwLoginEtVerificationCode.requestFocus();
                    }
                });
        //点重新发送验证码
        RxView.clicks(mQwLoginTvSend)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        mLoginPresenter.sendCode(mQwLoginEtPhone.getText().toString(), 2);
                    }
                });
        //点登录
        RxView.clicks(mQwLoginTvLogin)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        // Blocks login while the agreement is unticked; the same check guards each
                        // third-party button.
                        if (!isConsent) {
                            showToast("请查看并同意用户服务协议");
                        } else {
                            mLoginPresenter.login(mQwLoginEtPhone.getText().toString(), mQwLoginEtVerificationCode.getText().toString(), 1);
                        }
                    }
                });
        //同意用户使用协议
        RxView.clicks(mQwLoginTvAgreement)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        // Flips consent first, then picks the icon for the new state, so true
                        // shows the checked drawable.
                        isConsent = !isConsent;
                        Drawable drawable;
                        if (isConsent) {
                            drawable = mContext.getResources().getDrawable(R.drawable.qw_login_check);
                        } else {
                            drawable = mContext.getResources().getDrawable(R.drawable.qw_login_uncheck);
                        }
                        // The icon goes on the left side, and the three nulls leave the other
                        // sides empty.
                        mQwLoginTvAgreement.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                });
        //用户使用协议链接
        RxView.clicks(mQwLoginTvAgreementLink)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        WebRouter.openUserAgree(mContext);
                    }
                });
        //第三方登录
        //微信
        RxView.clicks(mQwLoginIvWx)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        if (!isConsent) {
                            showToast("请查看并同意用户服务协议");
                        } else {
                            // keyType must be set before authorization starts, because onComplete
                            // reads it to choose the key prefix.
                            keyType = 1;
                            weixinLogoin();
                        }
                    }
                });
        //qq
        RxView.clicks(mQwLoginIvQq)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        if (!isConsent) {
                            showToast("请查看并同意用户服务协议");
                        } else {
                            keyType = 2;
                            qqLogin();
                        }
                    }
                });
        //微博
        RxView.clicks(mQwLoginIvWb)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        if (!isConsent) {
                            showToast("请查看并同意用户服务协议");
                        } else {
                            keyType = 3;
                            weiBoLogin();
                        }
                    }
                });

        mQwLoginEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code buttons turn on only with at least 11 characters and no countdown
                // running, so typing during a countdown cannot re-enable them. For example, 10
                // characters gives false and the 11th gives true.
                if (s.length() >= 11 && mLoginPresenter.countdown == null) {
                    setCodeEnabled(true);
                } else {
                    setCodeEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mQwLoginEtVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Login needs at least 6 code characters and 11 phone characters. This is
                // recomputed only when the code field changes, not when the phone field does.
                boolean isPhone = s.length() >= 6 && mQwLoginEtPhone.getText().toString().length() >= 11;
                if (isPhone) {
                    setLoginEnabled(true);
                } else {
                    setLoginEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    //关闭按钮
    public void thisFinish() {
        finish();
    }

    /**
     * Receives the countdown text. "0" ends the countdown: it disposes and clears the presenter's
     * countdown so the phone watcher can enable the buttons again, and restores both labels. Any
     * other value is shown as-is on both buttons.
     */
    public void refreshTime(String mTime) {
        if (mTime.equals("0")) {
            if (mLoginPresenter.countdown != null) {
                mLoginPresenter.countdown.dispose();
                mLoginPresenter.countdown = null;
            }
            mQwLoginTvGetVerificationCode.setText("获取验证码");
            mQwLoginTvSend.setText("立即发送");
            // Re-enables both code buttons without rechecking the phone length.
            setCodeEnabled(true);
        } else {
            mQwLoginTvGetVerificationCode.setText(mTime);
            mQwLoginTvSend.setText(mTime);
        }
    }

    public void setLoginEnabled(boolean enabled) {
        mQwLoginTvLogin.setEnabled(enabled);
    }

    //验证码的逻辑
    public void setCodeEnabled(boolean enabled) {
        // The first-send and resend buttons always share one enabled state.
        mQwLoginTvGetVerificationCode.setEnabled(enabled);
        mQwLoginTvSend.setEnabled(enabled);
    }
    //传入参数key值 去绑定手机
    public void jumpToBindPhone() {
        // Forwards the third-party identity collected in onComplete plus both launch flags;
        // keyType is sent as a string, so 2 becomes "2".
        Intent intent = new Intent(mContext, QWBindPhoneActivity.class);
        intent.putExtra("key_thirdtype", keyType + "");
        intent.putExtra("key_thirdkey", mKey);
        intent.putExtra("key_nickname", mNickname);
        intent.putExtra("key_headphoto", mUrl);
        intent.putExtra("is_web_page", isWebPage);
        intent.putExtra("is_event_send", isEventSend);
        startActivity(intent);
    }
    /**
     * 授权
     */
    private void authorize(Platform plat) {
        // The progress dialog stays up until onComplete finds a key, or until onError or onCancel
        // dismisses it.
        showProgress("请稍后...");
        if (plat != null) {
            plat.setPlatformActionListener(this);
            plat.SSOSetting(false);
            // Requests the user's profile. Results come back through the listener set above, and
            // onComplete acts only on ACTION_USER_INFOR.
            plat.showUser(null);
        }
    }


    /**
     * 登录成功的回调
     */
    @Override
    public void onComplete(final Platform platform, final int action, HashMap<String, Object> hashMap) {

        // Moves to the UI thread, whatever thread the SDK calls on, because the handler touches
        // views and the presenter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (action == Platform.ACTION_USER_INFOR) {
                    PlatformDb platDB = platform.getDb();//获取数平台数据DB
                    mKey = platDB.getUserId();
                    mUrl = platDB.getUserIcon();
                    mNickname = platDB.getUserName();
                    // An empty id becomes null; otherwise the id gets a platform prefix from
                    // keyType. For example, user id 12345 with keyType 2 becomes QQ_12345.
                    if (TextUtils.isEmpty(mKey)) {
                        mKey = null;
                    } else if (keyType == 2) {
                        mKey = "QQ_" + mKey;
                    } else if (keyType == 1) {
                        mKey = "WeiXin_" + mKey;
                    } else if(keyType == 3){
                        mKey = "WeiBo_" + mKey;
                    }
                    // The dialog is dismissed only on this success branch; a missing id shows only
                    // the failure toast.
                    if (!TextUtils.isEmpty(mKey)) {
                        dismissProgressDialog();
                        mLoginPresenter.thirdLogin(keyType + "", mKey);
                    } else {
                        showToast("登录失败！");
                    }
                }
            }
        });

    }

    @Override
    public void onError(final Platform platform, int action, Throwable throwable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Drops the platform's stored account, as each login method does before
                // authorizing.
                platform.removeAccount(true);
                try {
                    // 关闭对话框
                    dismissProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int i) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dismissProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike onError, cancellation tells the user with a toast.
                showToast("授权取消！");
            }
        });
    }


    //微信的第三方登录逻辑
    private void weixinLogoin() {
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        // When the platform's app is not installed, the user only sees a toast and no progress
        // dialog opens, since authorize is never reached.
        if (!wx.isClientValid()) {
            showToast("微信未安装,请先安装微信");
        } else {
            // Drops any stored account first so each login goes through authorization again
            // instead of reusing saved credentials.
            wx.removeAccount(true);
            authorize(wx);
        }
    }

    //QQ的第三方登录逻辑
    private void qqLogin() {
        // Same flow as WeChat, using the QQ platform.
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if (!qq.isClientValid()) {
            showToast("QQ未安装,请先安装QQ");
        } else {
            qq.removeAccount(true);
            authorize(qq);
        }
    }

    //微博的第三方登录逻辑
    private void weiBoLogin() {
        // Same flow as WeChat, using the Sina Weibo platform.
        Platform wb = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (!wb.isClientValid()) {
            showToast("新浪微博未安装,请先安装新浪微博");
        } else {
            wb.removeAccount(true);
            authorize(wb);
        }
    }

    /**
     * EventBus subscriber: an event with code 1007 closes this screen, and any other code is
     * ignored.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        if (event.getCode() == 1007) {
            finish();
        }
    }
}
