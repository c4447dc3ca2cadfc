/*
 * Offers two static helpers. setOnClick wraps a callback in a listener that drops clicks arriving
 * less than CLICK_INTERVAL_MS after the last accepted one. schedule runs an RxJava timer whose
 * single tick is delivered on the Android main thread. The timer's Disposable is passed out
 * through DisposableCallback so the caller can cancel it before it fires.
 */
package com.evdanix.tool_core.helper;

import android.view.View;

import com.evdanix.tool_core.base.Callbacks;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Click binding that lets one click through per second, and a one-shot Rx timer.
 */
public class ClickHelper {

    public interface DisposableCallback {
        void onSubscribe(Disposable d);
    }

    private static final long CLICK_INTERVAL_MS = 1000L;

    /**
     * Binds the callback to the view; a null callback removes the binding.
     */
    public static void setOnClick(View view, final Callbacks.ClickCallback callback) {
        if (view == null) {
            return;
        }
        if (callback == null) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            // Kept per listener, so each bound view throttles on its own; it starts at 0, so the
            // first click always passes.
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // E.g. a click accepted at 10 000 ms means one at 10 600 is dropped and one at 11
                // 000 passes; the window restarts only on accepted clicks.
                if (now - lastClick >= CLICK_INTERVAL_MS) {
                    lastClick = now;
                    callback.onClick(v);
                }
            }
        });
    }

    /**
     * Calls the callback on the main thread once, after the delay (a negative delay fires at once).
     */
    public static void schedule(TimeUnit unit, long delay, final DisposableCallback disposableCallback,
                                final Callbacks.LongCallback callback) {
        // Math.max turns a negative delay into 0, so the timer fires at once; Observable.timer
        // emits the single value 0.
        Observable.timer(Math.max(0, delay), unit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Handed out before the timer fires, so disposing it here cancels the
                        // callback.
                        if (disposableCallback != null) {
                            disposableCallback.onSubscribe(d);
                        }
                    }

                    @Override
                    public void onNext(Long value) {
                        if (callback != null) {
                            callback.onValue(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
