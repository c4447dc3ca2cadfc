/*
 * Applies the same state-0 split as BaseConsumer, as a full Observer that also handles stream
 * errors and completion.
 */
package com.evdanix.qwcore.http;

import com.tencent.mars.xlog.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Base observer for rx responses wrapped in BaseModel.
 */
public abstract class BaseObserver<T> implements Observer<BaseModel<T>> {

    private static final String TAG = "QINGWA";

    /**
     * The Disposable is not stored, so this class gives no way to cancel the subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseModel<T> modle) {
        if (modle.getState() == 0) {
            final T t = modle.getData();
            if (t != null) {
                Log.e(TAG, "onSuccess:" + t.toString());
            }
            try {
                onSuccess(t);
            } catch (Throwable throwable) {
                // Unlike BaseConsumer, a throw from onSuccess is only logged and onException is
                // not called.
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
    public void onError(Throwable e) {
        Log.e(TAG, "onError:" + e.toString());
        e.printStackTrace();
        // Stream errors such as network failures reach onException with a null model, so any
        // override must accept null, as the default does.
        onException(null);
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onComplete");
    }

    protected abstract void onSuccess(T t);

    protected void onException(BaseModel modle) {
        if (modle != null) {
            Log.e(TAG, "onException:" + modle.toString());
        }
    }
}
