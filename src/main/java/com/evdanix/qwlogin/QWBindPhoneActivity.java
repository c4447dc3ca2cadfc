/*
 * Lets a user who arrived through a third-party login bind a phone number by requesting a
 * verification code and submitting it together with the third-party identity. The identity (type,
 * key, nickname, photo) arrives as intent extras read in initResources, and the presenter created
 * there does the sending and binding. Text watchers enable the code buttons and the login button
 * only when the typed input is long enough. The code buttons also stay off while the presenter's
 * countdown field is non-null. refreshTime updates the button labels from a time string and, at
 * "0", disposes that countdown; thisFinish posts an event before closing.
 */
package com.evdanix.qwlogin;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.qwcore.launch.MessageEvent;
import com.evdanix.qwcore.base.BaseActivity;
import com.evdanix.qwcore.helper.EventBusHelper;
import com.evdanix.qwlogin.view.UserApi;
import com.evdanix.qwlogin.presenter.BindPhonePresenter;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class QWBindPhoneActivity extends BaseActivity implements UserApi {
    /**
     * Read from the "is_web_page" and "is_event_send" extras, defaulting to false when absent, and
     * exposed as public fields.
     */
    public boolean isWebPage;
    public boolean isEventSend;
    /**
     * Extra keys a caller uses to pass the third-party identity. initResources reads each one as a
     * string, so a missing extra leaves its field null.
     */
    public static final String KEY_THIRDTYPE = "key_thirdtype";
    public static final String KEY_THIRDKEY = "key_thirdkey";
    public static final String KEY_NICKNAME = "key_nickname";
    public static final String KEY_HEADPHOTO = "key_headphoto";

    private android.widget.EditText mQwLoginEtPhone;
    private android.widget.EditText mQwLoginEtVerificationCode;
    private android.widget.TextView mQwLoginTvGetVerificationCode;
    private android.widget.TextView mQwLoginTvSendMessage;
    private android.widget.TextView mQwLoginTvSend;
    private android.widget.TextView mQwLoginTvLogin;
    private android.widget.ImageView iv_back;
    private Context mContext;
    private BindPhonePresenter presenter;

    private String thirdType, thirdKey, nickname, headPhoto;


    @Override
    public void setContentLayout() {
        // Keeps this activity as a Context in mContext before the layout is set.
        mContext = this;
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.login_top_view;
    }

    @Override
    public void initResources() {
        // The presenter is created here, so the click listeners set in initListener need
        // initResources to have run before any click arrives.
        presenter = new BindPhonePresenter(this);
        thirdType = getIntent().getStringExtra(KEY_THIRDTYPE);
        thirdKey = getIntent().getStringExtra(KEY_THIRDKEY);
        nickname = getIntent().getStringExtra(KEY_NICKNAME);
        headPhoto = getIntent().getStringExtra(KEY_HEADPHOTO);
        isWebPage = getIntent().getBooleanExtra("is_web_page", false);
        isEventSend = getIntent().getBooleanExtra("is_event_send", false);

    }

    @Override
    public void initView() {
        mQwLoginEtPhone = (EditText) findViewById(R.id.qw_login_et_phone);
        mQwLoginEtVerificationCode = (EditText) findViewById(R.id.qw_login_et_verification_code);
        mQwLoginTvGetVerificationCode = (TextView) findViewById(R.id.qw_login_tv_get_verification_code);
        mQwLoginTvSendMessage = (TextView) findViewById(R.id.qw_login_tv_send_message);
        mQwLoginTvSend = (TextView) findViewById(R.id.qw_login_tv_send);
        mQwLoginTvLogin = (TextView) findViewById(R.id.qw_login_tv_login);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    public void initListener() {
        // throttleFirst lets the first click through and drops any more within the next two
        // seconds, so rapid taps send only one request.
        com.jakewharton.rxbinding2.view.RxView.clicks(mQwLoginTvGetVerificationCode).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // A code request also reveals the send-message row and moves focus to the
                        // code field so the code can be typed at once. The presenter gets mode 1
                        // here and mode 2 from the send button.
                        mQwLoginTvSendMessage.setVisibility(View.VISIBLE);
                        mQwLoginTvSend.setVisibility(View.VISIBLE);//设置点击发送按钮可见
                        presenter.sendCode(mQwLoginEtPhone.getText().toString(), 1);
                        mQwLoginEtVerificationCode.setFocusable(true);
                        mQwLoginEtVerificationCode.setFocusableInTouchMode(true);
                        mQwLoginEtVerificationCode.requestFocus();
                    }
                });
        com.jakewharton.rxbinding2.view.RxView.clicks(mQwLoginTvSend).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        presenter.sendCode(mQwLoginEtPhone.getText().toString(), 2);
                    }
                });
        com.jakewharton.rxbinding2.view.RxView.clicks(mQwLoginTvLogin).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // Sends the third-party identity with the typed phone and code. The button
                        // is enabled only after the watchers below see at least 11 phone
                        // characters and 6 code characters.
                        presenter.bindPhone(thirdType, thirdKey, nickname, headPhoto, mQwLoginEtPhone.getText().toString(), mQwLoginEtVerificationCode.getText().toString());
                    }
                });
        mQwLoginEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Counts characters only. While a countdown runs, the buttons stay off even for a
                // full number, so typing during a countdown cannot re-enable them.
                if (charSequence.length() >= 11 && presenter.countdown == null) {
                    setCodeEnabled(true);
                } else {
                    setCodeEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mQwLoginEtVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Login needs at least 6 code characters and at least 11 phone characters; for
                // example, a 6-digit code with a 10-digit phone leaves it disabled. Only edits to
                // the code field run this check.
                boolean phoneValid = charSequence.length() >= 6;
                phoneValid &= mQwLoginEtPhone.getText().toString().length() >= 11;
                if (phoneValid) {
                    setLoginEnabled(true);
                } else {
                    setLoginEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the screen without posting the 1007 event that thisFinish sends.
                finish();
            }
        });
    }

    @Override
    public void initOperation() {

    }

    /**
     * 关闭需要关闭的页面
     */
    public void thisFinish() {
        EventBusHelper.post(new MessageEvent(1007));
        finish();
    }
    /**
     * 更新验证码时间
     */
    public void refreshTime(String time) {
        // Only the exact string "0" ends the countdown. Any other value, for example "59", is
        // shown as-is on both code buttons.
        if (time.equals("0")) {
            if (presenter.countdown != null) {
                // Disposing and nulling the field lets the phone watcher enable the code buttons
                // again, since that watcher treats a non-null countdown as running.
                presenter.countdown.dispose();
                presenter.countdown = null;
            }
            mQwLoginTvGetVerificationCode.setText("获取验证码");
            mQwLoginTvSend.setText("立即发送");
            // Re-enables the buttons only if the phone field already holds 11 or more characters.
            setCodeEnabled(mQwLoginEtPhone.getText().length() >= 11);
        } else {
            mQwLoginTvGetVerificationCode.setText(time);
            mQwLoginTvSend.setText(time);
        }
    }

    public void setLoginEnabled(boolean isEnabled) {
        mQwLoginTvLogin.setEnabled(isEnabled);
    }
    /**
     * Both code buttons are always toggled together, so they never disagree.
     */
    public void setCodeEnabled(boolean isEnabled) {
        mQwLoginTvGetVerificationCode.setEnabled(isEnabled);
        mQwLoginTvSend.setEnabled(isEnabled);
    }
}
