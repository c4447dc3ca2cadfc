/*
 * Implements the exam-point model over ApiServiceProvider's service. Both the list request and the
 * year request use ApiUrls' base URL at call time and bind to the given activity's lifecycle. Each
 * runs the request on the io scheduler and delivers the result to the caller's observer on the
 * main thread.
 */
package com.evdanix.qbankbase.ui.qbanklist.model;

import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.ExampointListVo;
import com.evdanix.qbankbase.bean.ListYearVo;
import com.evdanix.qbankbase.c.ApiServiceProvider;
import com.evdanix.qbankbase.ui.qbanklist.contract.ExamPointListContract;
import com.evdanix.qbankbase.utils.ApiUrls;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ExamPointListModelImpl implements ExamPointListContract.ExamPointListModel {

    @Override
    public void examPointList(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> map, Observer<BaseModle<ExampointListVo>> observer) {
        // subscribeOn io keeps the request off the main thread, and observeOn mainThread lets the
        // observer touch views; the lifecycle binding stops delivery once the activity reaches its
        // matching event.
        ApiServiceProvider.getService().examPointList(ApiUrls.getBaseUrl(), map)
                .compose(provider.<BaseModle<ExampointListVo>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void listYear(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> map, Observer<BaseModle<ListYearVo>> observer) {
        // This service call, listYear, is the same one PaperListYearModelImpl uses; only the
        // caller's map differs.
        ApiServiceProvider.getService().listYear(ApiUrls.getBaseUrl(), map)
                .compose(provider.<BaseModle<ListYearVo>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
