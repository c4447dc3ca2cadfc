/*
 * Sends the report screen's three requests (the exam record, the statistic by title group and the
 * statistic by title) to the ApiServiceProvider service and passes each reply to the caller's
 * Observer. All three go through request, which ties the call to the caller's lifecycle, runs it
 * on the io scheduler and delivers it on the Android main thread, so the observer can update views
 * directly.
 */
package com.evdanix.qbankbase.ui.answer.model;

import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.bean.TitlesStatistic;
import com.evdanix.qbankbase.c.ApiServiceProvider;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The report screen's requests, on the io scheduler, delivered on the main thread. */
public class ReportModel {

    public void getExamRecord(LifecycleProvider provider, String url, Map<String, Object> map, Observer<BaseModle<TitlesReport>> observer) {
        request(provider, ApiServiceProvider.getService().getExamRecord(url, map), observer);
    }

    public void getExamGroupStatistic(LifecycleProvider provider, String url, Map<String, Object> map, Observer<BaseModle<TitlesStatistic<TitleGroup>>> observer) {
        request(provider, ApiServiceProvider.getService().getExamGroupStatistic(url, map), observer);
    }

    public void getExamStatistic(LifecycleProvider provider, String url, Map<String, Object> map, Observer<BaseModle<TitlesStatistic<Title>>> observer) {
        request(provider, ApiServiceProvider.getService().getExamStatistic(url, map), observer);
    }

    /**
     * The provider is a raw type, so the transformer it returns is unchecked and the warning is
     * suppressed.
     */
    @SuppressWarnings("unchecked")
    private static <T> void request(LifecycleProvider provider, Observable<T> observable, Observer<T> observer) {
        // bindToLifecycle is applied first so the stream ends when the provider's lifecycle
        // reaches its matching end event, and a reply never reaches a destroyed screen.
        observable.compose(provider.<T>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
