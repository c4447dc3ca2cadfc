/*
 * Wraps the shared HTTP client's two phone-binding requests. Each runs on the IO scheduler,
 * delivers on the Android main thread and is tied to the caller's lifecycle before the given
 * observer subscribes, so callers supply only arguments and callbacks.
 */
package com.evdanix.qwlogin.model;

import com.evdanix.qwcore.entity.QWUserEntity;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BindRemote {
    public void sendCode(LifecycleProvider provider, String mobile, int type, Observer<BaseModel<Object>> subscriber) {
        // The trailing 1 is the only difference from LoginRemote's otherwise identical sendCode,
        // which passes 0. The type argument is forwarded unchanged.
        QwHttpUtils.getHttp().sendMsg(mobile, type, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(subscriber);
    }

    public void bindThirdParty(LifecycleProvider provider, String type, String mobile, String code, String name, String pic, String thirdId,
                        Observer<BaseModel<QWUserEntity>> subscriber) {
        QwHttpUtils.getHttp().userThirdbinding(type, mobile, code, name, pic, thirdId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(subscriber);
    }
}
