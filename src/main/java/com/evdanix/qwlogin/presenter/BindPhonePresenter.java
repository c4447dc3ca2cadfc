/*
 * Drives the phone-binding screen through BindRemote and updates the screen from the callbacks. A
 * successful code request disables the code button and starts a countdown kept in countdown. A
 * successful binding logs the user in, posts sticky refresh events when the screen's flags ask for
 * them, may open the profile page once, and finishes the screen. Failures show the server message
 * or a network toast.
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
import com.evdanix.qwlogin.QWBindPhoneActivity;
import com.evdanix.qwlogin.QWUserInfoActivity;
import com.evdanix.qwlogin.model.BindRemote;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class BindPhonePresenter {
    private QWBindPhoneActivity activity;
    private BindRemote remote;
    /**
     * Holds the subscription of the latest countdown so it can be disposed from outside. It stays
     * null until a code is sent successfully.
     */
    public Disposable countdown;

    public BindPhonePresenter(QWBindPhoneActivity activity) {
        this.activity = activity;
        this.remote = new BindRemote();
    }

    public void sendCode(String phone, int type) {
        remote.sendCode(activity, phone, type, new BaseObserver<Object>() {
            @Override
            protected void onSuccess(Object o) {
                activity.setCodeEnabled(false);
                // Only type 2 gets the extra toast, which announces a voice code. Every type
                // starts the countdown.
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
                                // intervalRange(0, 61, 0, 1, SECONDS) emits 0 through 60, the
                                // first at once. The label therefore reads 60, 59 … 0: aLong 0
                                // gives "60", and aLong 60 gives "0" sixty seconds later.
                                activity.refreshTime(String.valueOf(60 - aLong));
                            }
                        });
            }

            @Override
            protected void onException(BaseModel model) {
                super.onException(model);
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

    public void bindPhone(String type, String mobile, String code, String name, String pic, String thirdId) {
        // This dialog is dismissed on every outcome: in onBindSuccess, onException and onError.
        activity.showProgress("加载中...");
        remote.bindThirdParty(activity, type, mobile, code, name, pic, thirdId, new BaseObserver<QWUserEntity>() {
            @Override
            protected void onSuccess(QWUserEntity qwUserEntity) {
                onBindSuccess(qwUserEntity);
            }

            protected void onBindSuccess(QWUserEntity entity) {
                UserSession.onLogin(entity);
                // Sticky posts stay in EventBus, so subscribers that register later still receive
                // them. The web refresh is sent only when isWebPage is also set.
                if (activity.isEventSend) {
                    if (activity.isWebPage) {
                        EventBus.getDefault().postSticky(new WebRefreshEvent());
                    }
                    EventBus.getDefault().postSticky(new RefreshMyCourseEvent());
                }
                activity.dismissProgressDialog();
                boolean isToInfo = SpHelper.getBoolean(activity, "qingwa-setting", "is_auto_to_info", false);
                // The profile page opens at most once per stored flag. It needs no events
                // requested, an empty head photo and is_auto_to_info still false, and the flag is
                // set before the page starts.
                if (!activity.isEventSend && TextUtils.isEmpty(entity.getHeadPhoto()) && !isToInfo) {
                    // 跳转信息页面
                    SpHelper.putBoolean(activity, "qingwa-setting", "is_auto_to_info", true);
                    Intent intent = new Intent(activity, QWUserInfoActivity.class);
                    activity.startActivity(intent);
                }
                // Finishes on every success, including right after starting the profile page.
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
