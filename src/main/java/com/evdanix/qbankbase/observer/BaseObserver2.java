package com.evdanix.qbankbase.observer;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evdanix.qbankbase.bean.BaseModle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of question-bank responses: state 0 goes to onSuccess with the data, any other state
 * and any transport or parse error go to the one failure hook, onFailure. Given the screen (an
 * Activity or a support Fragment), the default failure shows the message as a toast.
 */
public abstract class BaseObserver2<T> implements Observer<BaseModle<T>> {
    /** The code onFailure gets for a failed request (no response or an unreadable one). */
    public static final int CODE_REQUEST_FAILED = -1;

    private final Object view;

    public BaseObserver2() {
        this(null);
    }

    public BaseObserver2(Object view) {
        this.view = view;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseModle<T> modle) {
        if (modle.getState() == 0) {
            onSuccess(modle.getData());
        } else {
            onFailure(modle.getState(), modle.getMessage(), null);
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(CODE_REQUEST_FAILED, "网络异常，请稍后重试", e.toString());
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    /**
     * @param code    the response state, or CODE_REQUEST_FAILED
     * @param message the text for the user
     * @param detail  the exception of a failed request, else null
     */
    public void onFailure(int code, String message, String detail) {
        Log.e("QBankLog", "onFailure: " + code + " " + message + (detail == null ? "" : " " + detail));
        Context context = null;
        if (view instanceof Context) {
            context = (Context) view;
        } else if (view instanceof Fragment) {
            context = ((Fragment) view).getContext();
        }
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
