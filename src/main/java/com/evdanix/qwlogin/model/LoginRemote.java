/*
 * Issues the login screen's requests through the shared HTTP client: sending a verification code,
 * logging in with phone and code, and third-party login. Every method builds the same chain. The
 * call runs on the IO scheduler, results are observed on the main thread, and bindToLifecycle ends
 * the stream at the provider's matching lifecycle event.
 */
package com.evdanix.qwlogin.model;

import com.evdanix.qwcore.entity.QWUserEntity;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginRemote {
    public void sendCode(LifecycleProvider provider, String mobile, int type, Observer<BaseModel<Object>> subscriber) {
        // The trailing 0 is what sets this apart from BindRemote's sendCode, which passes 1 here.
        QwHttpUtils.getHttp().sendMsg(mobile, type, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(subscriber);
    }

    public void login2(LifecycleProvider provider, String mobile, String code, Observer<BaseModel<QWUserEntity>> subscriber) {
        QwHttpUtils.getHttp().login(mobile, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(subscriber);
    }

    public void thirdLogin(LifecycleProvider provider, String type, String thirdInfo, Observer<BaseModel<QWUserEntity>> subscriber) {
        QwHttpUtils.getHttp().userThirdLogin(type, thirdInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(subscriber);
    }
}
