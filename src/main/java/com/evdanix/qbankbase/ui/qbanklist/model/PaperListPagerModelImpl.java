/*
 * Implements the paged paper-list model over ApiServiceProvider's service. The provider overload
 * only turns the activity provider into a lifecycle transformer and delegates to the transformer
 * overload. The transformer overload issues the request at ApiUrls' base URL, runs it on the io
 * scheduler and delivers the result on the main thread.
 */
package com.evdanix.qbankbase.ui.qbanklist.model;

import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.c.ApiServiceProvider;
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListPagerContract;
import com.evdanix.qbankbase.utils.ApiUrls;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PaperListPagerModelImpl implements PaperListPagerContract.PaperListPagerModel {

    @Override
    public void pagerList(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> map, Observer<BaseModle<PaperList>> observer) {
        // Delegating keeps a single request chain, so both overloads behave the same apart from
        // where the binding comes from.
        pagerList(provider.<BaseModle<PaperList>>bindToLifecycle(), map, observer);
    }

    @Override
    public void pagerList(LifecycleTransformer<BaseModle<PaperList>> transformer, HashMap<String, Object> map, Observer<BaseModle<PaperList>> observer) {
        // The transformer is composed before the schedulers, so whatever binding the caller passed
        // governs the whole request.
        ApiServiceProvider.getService().pagerList(ApiUrls.getBaseUrl(), map)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
