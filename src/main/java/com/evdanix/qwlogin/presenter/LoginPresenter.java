/*
 * Drives the login screen through LoginRemote: code requests, phone-and-code login and third-party
 * login. A successful code request disables the code button and runs a countdown kept in
 * countdown. Both login paths share the same success steps: start the session, post sticky refresh
 * events when the screen's flags ask for them, possibly open the profile page once, then finish.
 * Third-party login alone turns server state -1 into a jump to the bind-phone screen; other
 * failures show the server message or a network toast.
 */
package com.evdanix.qwlogin.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.evdanix.utils.sp.SpHelper;
import com.evdanix.qwcore.entity.QWUserEntity;
import com.evdanix.qwcore.event.RefreshMyCourseEvent;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.http.BaseObserver;
import com.evdanix.qwcore.webview.WebRefreshEvent;
import com.evdanix.qwlogin.QWLoginActivity;
import com.evdanix.qwlogin.QWUserInfoActivity;
import com.evdanix.qwlogin.model.LoginRemote;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LoginPresenter {

    private QWLoginActivity activity;
    private LoginRemote remote;
    /**
     * Subscription of the latest countdown, exposed so the screen can dispose it. It stays null
     * until a code is sent successfully.
     */
    public Disposable countdown;

    public LoginPresenter(QWLoginActivity activity) {
        this.activity = activity;
        this.remote = new LoginRemote();
    }

    public void sendCode(String phone, int type) {
        remote.sendCode(activity, phone, type, new BaseObserver<Object>() {
            @Override
            protected void onSuccess(Object o) {
                activity.setCodeEnabled(false);
                // Only type 2 shows the voice-code toast; the countdown starts for any type.
                if (type == 2) {
                    activity.showToast("语音验证码发送成功，请注意接听");
                }
                // 60 second countdown before the code can be requested again
                countdown = Observable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(@NonNull Long aLong) throws Exception {
                                // intervalRange(0, 61, ...) gives 61 ticks, values 0 to 60, the
                                // first immediately. 60 - aLong shows "60" at once and "0" after
                                // sixty seconds.
                                activity.refreshTime(String.valueOf(60 - aLong));
                            }
                        });
            }

            @Override
            protected void onException(BaseModel model) {
                super.onException(model);
                // A null model gets no toast, but super.onException still runs first.
                if (model != null) {
                    activity.showToast(model.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                activity.showToast("网络不稳定");
            }
        });
    }

    public void login(String phone, String secret, int mLoginType) {
        // Only mLoginType 1 sends a request; any other value returns without a call, dialog or
        // toast. The secret is passed as the verification code.
        if (mLoginType == 1) {
            // Closed again in onLoginSuccess, onException and onError, so it never stays up after
            // the request ends.
            activity.showProgress("正在登录");
            remote.login2(activity, phone, secret, new BaseObserver<QWUserEntity>() {
                @Override
                protected void onSuccess(QWUserEntity qwUserEntity) {
                    onLoginSuccess(qwUserEntity);
                }

                protected void onLoginSuccess(QWUserEntity entity) {
                    UserSession.onLogin(entity);
                    // Events are posted only when the screen asks for them, and sticky so later
                    // subscribers still get them. The web refresh also needs isWebPage.
                    if (activity.isEventSend) {
                        if (activity.isWebPage) {
                            EventBus.getDefault().postSticky(new WebRefreshEvent());
                        }
                        EventBus.getDefault().postSticky(new RefreshMyCourseEvent());
                    }
                    activity.dismissProgressDialog();
                    boolean isToInfo = SpHelper.getBoolean(activity, "qingwa-setting", "is_auto_to_info", false);
                    // The profile page is opened only once per is_auto_to_info flag, and only when
                    // no events were requested and the user has no head photo. The flag is written
                    // before starting the page, so later logins skip it.
                    if (!activity.isEventSend && TextUtils.isEmpty(entity.getHeadPhoto()) && !isToInfo) {
                        // 跳转信息页面
                        SpHelper.putBoolean(activity, "qingwa-setting", "is_auto_to_info", true);
                        Intent intent = new Intent(activity, QWUserInfoActivity.class);
                        activity.startActivity(intent);
                    }
                    // Runs after any profile page has been started, so the login screen always
                    // closes on success.
                    activity.thisFinish();
                }

                @Override
                protected void onException(BaseModel model) {
                    super.onException(model);
                    if (model != null) {
                        activity.showToast(model.getMessage());
                    }
                    activity.dismissProgressDialog();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    activity.showToast("网络不稳定");
                    activity.dismissProgressDialog();
                }
            });
        }
    }

    public void thirdLogin(String type, String thirdInfo) {
        // Unlike login, nothing is shown before this request; the callbacks still dismiss the
        // dialog on every outcome.
        remote.thirdLogin(activity, type, thirdInfo, new BaseObserver<QWUserEntity>() {
            @Override
            protected void onSuccess(QWUserEntity qwUserEntity) {
                onLoginSuccess(qwUserEntity);
            }

            protected void onLoginSuccess(QWUserEntity entity) {
                UserSession.onLogin(entity);
                if (activity.isEventSend) {
                    if (activity.isWebPage) {
                        EventBus.getDefault().postSticky(new WebRefreshEvent());
                    }
                    EventBus.getDefault().postSticky(new RefreshMyCourseEvent());
                }
                activity.dismissProgressDialog();
                boolean isToInfo = SpHelper.getBoolean(activity, "qingwa-setting", "is_auto_to_info", false);
                // Same once-only rule as login: no events requested, an empty head photo and the
                // flag unset. The flag is set before the page opens.
                if (!activity.isEventSend && TextUtils.isEmpty(entity.getHeadPhoto()) && !isToInfo) {
                    // 跳转信息页面
                    SpHelper.putBoolean(activity, "qingwa-setting", "is_auto_to_info", true);
                    Intent intent = new Intent(activity, QWUserInfoActivity.class);
                    activity.startActivity(intent);
                }
                activity.thisFinish();
            }

            @Override
            protected void onException(BaseModel model) {
                super.onException(model);
                if (model != null) {
                    // state -1: third-party account not yet bound to a phone
                    if (model.getState() == -1) {
                        activity.jumpToBindPhone();
                    } else {
                        // Any state other than -1 shows the server's message instead of
                        // navigating.
                        activity.showToast(model.getMessage());
                    }
                }
                // Runs on both the -1 jump and the message path, and also when the model is null.
                activity.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                activity.showToast("网络不稳定");
                activity.dismissProgressDialog();
            }
        });
    }
}
