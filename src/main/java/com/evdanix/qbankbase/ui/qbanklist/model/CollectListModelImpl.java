/*
 * Implements the collection-list model over ApiServiceProvider's service. Both calls read the base
 * URL from ApiUrls on each request and pass the caller's map as the parameters. Each call runs the
 * request on the io scheduler and delivers the BaseModle result to the caller's observer on the
 * main thread.
 */
package com.evdanix.qbankbase.ui.qbanklist.model;

import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.CollectListVo;
import com.evdanix.qbankbase.c.ApiServiceProvider;
import com.evdanix.qbankbase.ui.qbanklist.contract.CollectListContract;
import com.evdanix.qbankbase.utils.ApiUrls;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CollectListModelImpl implements CollectListContract.CollectListModel {

    @Override
    public void collectList(LifecycleTransformer<BaseModle<CollectListVo>> transformer, HashMap<String, Object> map, Observer<BaseModle<CollectListVo>> observer) {
        // compose comes first so the lifecycle binding wraps the whole request; subscribeOn keeps
        // the network call off the main thread, and observeOn lets the observer update views.
        ApiServiceProvider.getService().collectList(ApiUrls.getBaseUrl(), map)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void removeCollect(LifecycleProvider<FragmentEvent> provider, HashMap<String, Object> map, Observer<BaseModle<Object>> observer) {
        // Here the binding is built from the fragment provider with bindToLifecycle, unlike
        // collectList, which takes a ready transformer.
        ApiServiceProvider.getService().removeCollect(ApiUrls.getBaseUrl(), map)
                .compose(provider.<BaseModle<Object>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
