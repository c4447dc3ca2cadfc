/*
 * Observer for KeTang responses wrapped in KeTangBaseModle. State 0 passes getResInfo to onSuccess
 * and other states go to onException, while stream errors are only logged.
 */
package com.evdanix.qwcore.http;

import com.evdanix.qwcore.entity.KeTangBaseModle;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * KeTang HTTP observer.
 */
public abstract class KeTangObserver<T> implements Observer<KeTangBaseModle<T>> {

    private static final String TAG = "QINGWA";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(KeTangBaseModle<T> modle) {
        if (modle.getState() == 0) {
            final T t = modle.getResInfo();
            if (t != null) {
                Log.e(TAG, "onSuccess:" + t.toString());
            }
            try {
                onSuccess(t);
            } catch (Throwable throwable) {
                // onException runs before the log line and is not wrapped, so a throw from it
                // skips the log and leaves onNext.
                onException(modle);
                Log.e(TAG, "error:" + t);
            }
        } else {
            try {
                onException(modle);
            } catch (Throwable throwable) {
                Log.e(TAG, "error:" + modle);
            }
        }
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onComplete");
    }

    /**
     * Unlike BaseObserver, stream errors such as network failures never reach onException, so
     * subclasses see them only by overriding onError.
     */
    @Override
    public void onError(Throwable e) {
        if (e != null) {
            Log.e(TAG, "onError:" + e.toString());
        }
    }

    protected abstract void onSuccess(T t);

    protected void onException(KeTangBaseModle modle) {
        if (modle != null) {
            Log.e(TAG, "onException:" + modle.toString());
        }
    }
}
