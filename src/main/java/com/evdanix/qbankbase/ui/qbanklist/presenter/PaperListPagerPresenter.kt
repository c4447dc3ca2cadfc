/*
 * Shared presenter for paper lists: all three methods call model.pagerList on a
 * PaperListPagerModelImpl and pass the PaperList to the view. They differ in the lifecycle binding
 * passed down, either an activity LifecycleProvider or a ready LifecycleTransformer over
 * BaseModle<PaperList>, and in the success callback used. None overrides onFailure, so failures go
 * only through BaseObserver2's inherited handling and the view is not told.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter

import com.evdanix.qbankbase.bean.BaseModle
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.observer.BaseObserver2
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListPagerContract
import com.evdanix.qbankbase.ui.qbanklist.model.PaperListPagerModelImpl
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.android.ActivityEvent
import java.util.HashMap

/**
 * 描述:试卷列表公共P层
 */
class PaperListPagerPresenter(pagerListView: PaperListPagerContract.PaperListPagerView) {
    private val view: PaperListPagerContract.PaperListPagerView = pagerListView
    private val model: PaperListPagerContract.PaperListPagerModel =PaperListPagerModelImpl()

    /**1.试卷列表*/
    fun pagerList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>) {
        Log.e("QBankLog", "pagerList: ${Gson().toJson(jsonMap)}")
        model.pagerList(provider, jsonMap, object : BaseObserver2<PaperList>(view) {
            override fun onSuccess(list: PaperList?) {
                Log.e("QBankLog", "pagerList-result1: ${Gson().toJson(list)}")
                view.pagerListSuccess(list)
            }
        })
    }
    /**1.试卷列表*/
    fun pagerListWithTransformer(former: LifecycleTransformer<BaseModle<PaperList>>,jsonMap: HashMap<String, Any>) {
        Log.e("QBankLog", "pagerList: ${Gson().toJson(jsonMap)}")
        // This form of model.pagerList takes the transformer directly, so the caller decides how
        // the request is bound to its lifecycle.
        model.pagerList(former, jsonMap, object : BaseObserver2<PaperList>(view) {
            override fun onSuccess(list: PaperList?) {
                Log.e("QBankLog", "pagerList-result1: ${Gson().toJson(list)}")
                view.pagerListSuccess(list)
            }
        })
    }

    /**2.特训列表*/
    fun specialPractice(provider: LifecycleProvider<ActivityEvent>,jsonMap: HashMap<String, Any>) {
        Log.e("QBankLog", "pagerList: ${Gson().toJson(jsonMap)}")
        // The special-practice list makes the same model.pagerList request as pagerList and logs
        // the same text; only the view callback, sepecialPracticeScuccess, differs.
        model.pagerList(provider, jsonMap, object : BaseObserver2<PaperList>(view) {
            override fun onSuccess(list: PaperList?) {
                Log.e("QBankLog", "pagerList-result1: ${Gson().toJson(list)}")
                view.sepecialPracticeScuccess(list)
            }
        })
    }
}
