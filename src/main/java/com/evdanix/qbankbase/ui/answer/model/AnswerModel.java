/*
 * Wraps the answer screen's ApiService calls: each public method builds its call and hands it to
 * request, which binds it to the given lifecycle, subscribes on the io scheduler and delivers to
 * the observer on the main thread. Paper loads take a URL from the caller, while submits and
 * collecting use ApiUrls.getBaseUrl().
 */
package com.evdanix.qbankbase.ui.answer.model;

import com.evdanix.qbankbase.bean.AnswerSubmit;
import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.Paper;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.c.ApiServiceProvider;
import com.evdanix.qbankbase.utils.ApiUrls;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The answer screen's requests. Each runs on the io scheduler, delivers on the main thread and
 * ends with the provider's lifecycle.
 */
public class AnswerModel {

    /**
     * Loads a paper split into title groups; the anonymous variant has the same shape.
     */
    public void getExamPaper(LifecycleProvider provider, String url, Map<String, Object> map, Observer<BaseModle<Paper<TitleGroup>>> observer) {
        request(provider, ApiServiceProvider.getService().getExamPaper(url, map), observer);
    }

    public void getAnonymousExamPaper(LifecycleProvider provider, String url, Map<String, Object> map, Observer<BaseModle<Paper<TitleGroup>>> observer) {
        request(provider, ApiServiceProvider.getService().getAnonymousExamPaper(url, map), observer);
    }

    /**
     * Returns the titles as one flat Paper<Title>, unlike the grouped paper loads.
     */
    public void getExamTitles(LifecycleProvider provider, String url, Map<String, Object> map, Observer<BaseModle<Paper<Title>>> observer) {
        request(provider, ApiServiceProvider.getService().getExamTitles(url, map), observer);
    }

    /** key: the submission's idempotency key. */
    public void submitPlacement(LifecycleProvider provider, String key, AnswerSubmit submit, Observer<BaseModle<Paper<TitleGroup>>> observer) {
        request(provider, ApiServiceProvider.getService().submitPlacement(ApiUrls.getBaseUrl(), key, submit), observer);
    }

    public void submitTitles(LifecycleProvider provider, String key, AnswerSubmit submit, Observer<BaseModle<Paper<Title>>> observer) {
        request(provider, ApiServiceProvider.getService().submitTitles(ApiUrls.getBaseUrl(), key, submit), observer);
    }

    public void submitPaper(LifecycleProvider provider, String key, AnswerSubmit submit, Observer<BaseModle<Paper<TitleGroup>>> observer) {
        request(provider, ApiServiceProvider.getService().submitPaper(ApiUrls.getBaseUrl(), key, submit), observer);
    }

    /** 收藏 / 取消收藏: data 1 = collected now, 0 = no longer collected. */
    public void collectTitle(LifecycleProvider provider, Map<String, Object> map, Observer<BaseModle<Integer>> observer) {
        request(provider, ApiServiceProvider.getService().collectTitle(ApiUrls.getBaseUrl(), map), observer);
    }

    @SuppressWarnings("unchecked")
    private static <T> void request(LifecycleProvider provider, Observable<T> observable, Observer<T> observer) {
        // compose goes first, so the lifecycle binding ends the stream when the screen's lifecycle
        // ends and no result reaches a finished screen; subscribeOn keeps the request off the main
        // thread.
        observable.compose(provider.<T>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
