/*
 * Loads the year list for past-paper mock exams through a PaperListYearModelImpl and reports to
 * the PaperListYearView given at construction. The request map and the reply are logged as JSON,
 * and the reply is unwrapped with getAs() and passed on. On failure, super.onFailure runs before
 * getPaperListYearFailure.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter

import com.evdanix.qbankbase.bean.ListYearVo
import com.evdanix.qbankbase.observer.BaseObserver2
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListYearContract
import com.evdanix.qbankbase.ui.qbanklist.model.PaperListYearModelImpl
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import java.util.HashMap

/**
 * 描述: 真题模拟年份列表P层
 */
class PaperListYearPresenter(paperListYearView: PaperListYearContract.PaperListYearView) {
    private var view: PaperListYearContract.PaperListYearView = paperListYearView
    private var model: PaperListYearContract.PaperListYearModel = PaperListYearModelImpl()

    /**真题模拟年份列表*/
    fun paperListYear(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>){
        Log.e("QBankLog", "PaperListYear: ${Gson().toJson(jsonMap)}")
        model.paperListYear(provider, jsonMap, object : BaseObserver2<ListYearVo?>(view) {
            override fun onSuccess(vo: ListYearVo?) {
                Log.e("QBankLog", "PaperListYear-result1: ${Gson().toJson(vo)}")
                // A null ListYearVo makes the safe call pass null to the view rather than throw.
                view.getPaperListYearSuccess(vo?.getAs())
            }

            override fun onFailure(code: Int, message: String?, detail: String?) {
                super.onFailure(code, message, detail)
                view.getPaperListYearFailure()
            }
        })
    }

}
