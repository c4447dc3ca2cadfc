/*
 * Implements the wrong-answer list model over ApiServiceProvider's service. Both calls take the
 * base URL from ApiUrls at request time and bind the request to the given fragment's lifecycle.
 * Each runs the request on the io scheduler and hands the BaseModle result to the caller's
 * observer on the main thread.
 */
package com.evdanix.qbankbase.ui.qbanklist.model;

import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.EmptyVo;
import com.evdanix.qbankbase.bean.ErrorListVo;
import com.evdanix.qbankbase.c.ApiServiceProvider;
import com.evdanix.qbankbase.ui.qbanklist.contract.ErrorListContract;
import com.evdanix.qbankbase.utils.ApiUrls;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ErrorListModelImpl implements ErrorListContract.ErrorListModel {

    @Override
    public void errorList(LifecycleProvider<FragmentEvent> provider, HashMap<String, Object> map, Observer<BaseModle<ErrorListVo>> observer) {
        // bindToLifecycle is composed in before the schedulers, so the subscription ends with the
        // fragment's matching lifecycle event instead of delivering into a gone view.
        ApiServiceProvider.getService().errorList(ApiUrls.getBaseUrl(), map)
                .compose(provider.<BaseModle<ErrorListVo>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void removeTitleError(LifecycleProvider<FragmentEvent> provider, HashMap<String, Object> map, Observer<BaseModle<EmptyVo>> observer) {
        // Removal follows the same chain, with an EmptyVo payload, so the observer sees only the
        // outcome.
        ApiServiceProvider.getService().removeTitleError(ApiUrls.getBaseUrl(), map)
                .compose(provider.<BaseModle<EmptyVo>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
