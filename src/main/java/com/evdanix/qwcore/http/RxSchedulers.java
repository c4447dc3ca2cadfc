package com.evdanix.qwcore.http;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the upstream on the io scheduler and delivers on the main thread.
 */
public class RxSchedulers {

    /**
     * The return type is raw on purpose: callers name either the payload type
     * ({@code RxSchedulers.<PayEntity>compose()} on an {@code Observable<BaseModel<PayEntity>>})
     * or the whole element type ({@code RxSchedulers.<BaseModel<GoodsListEntity>>compose()}),
     * and both must compile against the same method. T only documents the caller's intent.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T> ObservableTransformer compose() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
