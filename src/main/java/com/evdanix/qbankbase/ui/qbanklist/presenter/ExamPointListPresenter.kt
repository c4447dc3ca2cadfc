/*
 * Loads knowledge-point exam lists and their year filter for an activity-bound view through an
 * ExamPointListModelImpl. Each method logs its request map as JSON, passes the activity
 * LifecycleProvider down to the model, and unwraps the reply with getAs() before handing it to the
 * view. examPointList and checkExamPointList share one model call, model.examPointList, and differ
 * only in which view callbacks they reach.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter

import com.evdanix.qbankbase.bean.ExampointListVo
import com.evdanix.qbankbase.bean.ListYearVo
import com.evdanix.qbankbase.observer.BaseObserver2
import com.evdanix.qbankbase.ui.qbanklist.contract.ExamPointListContract
import com.evdanix.qbankbase.ui.qbanklist.model.ExamPointListModelImpl
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import java.util.HashMap

class ExamPointListPresenter(examPointListView: ExamPointListContract.ExamPointListView) {

    private var view: ExamPointListContract.ExamPointListView = examPointListView
    private var model: ExamPointListContract.ExamPointListModel = ExamPointListModelImpl()

    /**1.知识点考试列表*/
    fun examPointList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>) {
        Log.e("QBankLog", "examPointList: ${Gson().toJson(jsonMap)}")
        model.examPointList(provider, jsonMap, object : BaseObserver2<ExampointListVo?>(view) {
            override fun onSuccess(vo: ExampointListVo?) {
                Log.e("QBankLog", "examPointList-result1: ${Gson().toJson(vo)}")
                // The safe call passes null to the view when the response body is null, rather
                // than throwing.
                view.getExamPointListSuccess(vo?.getAs())
            }

            override fun onFailure(code: Int, message: String?, detail: String?) {
                super.onFailure(code, message, detail)
                view.getExamPointListFailure()
            }
        })
    }

    /**2.知识点考试列表筛选年份*/
    fun listYear(provider: LifecycleProvider<ActivityEvent>,jsonMap: HashMap<String, Any>) {
        Log.e("QBankLog", "listYear: ${Gson().toJson(jsonMap)}")
        // Unlike the other observers in this file, this one is built without the view argument;
        // failure is still reported through getListYearFailure.
        model.listYear(provider, jsonMap, object : BaseObserver2<ListYearVo?>() {
            override fun onSuccess(vo: ListYearVo?) {
                Log.e("QBankLog", "listYear-result1: ${Gson().toJson(vo)}")
                view.getListYearSuccess(vo?.getAs())
            }

            override fun onFailure(code: Int, message: String?, detail: String?) {
                super.onFailure(code, message, detail)
                view.getListYearFailure()
            }
        })
    }
    /**3.知识点考试校验列表筛选*/
    fun checkExamPointList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>) {
        Log.e("QBankLog", "chackExamPointList: ${Gson().toJson(jsonMap)}")
        model.examPointList(provider, jsonMap,object : BaseObserver2<ExampointListVo?>(view) {
            override fun onSuccess(vo: ExampointListVo?) {
                Log.e("QBankLog", "chackExamPointList-result1: ${Gson().toJson(vo)}")
                // The same model.examPointList result is routed to checkListSuccess instead of
                // getExamPointListSuccess.
                view.checkListSuccess(vo?.getAs())
            }

            // This override adds nothing beyond super, so no view callback fires on failure,
            // unlike examPointList, which calls getExamPointListFailure.
            override fun onFailure(code: Int, message: String?, detail: String?) {
                super.onFailure(code, message, detail)
            }
        })
    }

}
