/*
 * Unwraps a BaseModel given to an RxJava Consumer: a state of 0 passes the data to onSuccess, any
 * other state goes to onException, which by default only logs the model.
 */
package com.evdanix.qwcore.http;

import com.tencent.mars.xlog.Log;

import io.reactivex.functions.Consumer;

/**
 * Base consumer for rx responses wrapped in BaseModel.
 */
public abstract class BaseConsumer<T> implements Consumer<BaseModel<T>> {

    private static final String TAG = "QINGWA";

    @Override
    public void accept(BaseModel<T> modle) {
        // The data can be null even with state 0, and onSuccess still receives it.
        if (modle.getState() == 0) {
            final T t = modle.getData();
            if (t != null) {
                Log.e(TAG, "onSuccess:" + t.toString());
            }
            try {
                onSuccess(t);
            } catch (Throwable throwable) {
                Log.e(TAG, "error:" + t);
                // This call is not wrapped, so an exception thrown by onException here leaves
                // accept.
                onException(modle);
            }
        } else {
            try {
                onException(modle);
            } catch (Throwable throwable) {
                Log.e(TAG, "error:" + modle);
            }
        }
    }

    protected abstract void onSuccess(T t);

    protected void onException(BaseModel modle) {
        Log.e(TAG, "onException:" + modle.toString());
    }
}
