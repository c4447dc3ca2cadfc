/*
 * Sends error-list and delete-error requests through an ErrorListModelImpl and reports the results
 * to the ErrorListView given to the constructor. Both fields are assigned in the init block at the
 * bottom, which Kotlin runs during construction, so they are set before any method can be called.
 * The list request logs its map and its result as JSON and returns the refresh flag with either
 * outcome.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter

import com.evdanix.qbankbase.bean.EmptyVo
import com.evdanix.qbankbase.bean.ErrorListVo
import com.evdanix.qbankbase.observer.BaseObserver2
import com.evdanix.qbankbase.ui.qbanklist.contract.ErrorListContract
import com.evdanix.qbankbase.ui.qbanklist.model.ErrorListModelImpl
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import java.util.HashMap

class ErrorListPresenter(iErrorListView: ErrorListContract.ErrorListView) {
    private val view: ErrorListContract.ErrorListView
    private val model: ErrorListContract.ErrorListModel

    /**1.错题列表*/
    fun errorList(provider: LifecycleProvider<FragmentEvent>, jsonMap: HashMap<String, Any>, refresh: Boolean) {
        Log.e("QBankLog", "errorList: ${Gson().toJson(jsonMap)}")
        model.errorList(provider, jsonMap, object : BaseObserver2<ErrorListVo>(view) {
            override fun onSuccess(vo: ErrorListVo?) {
                Log.e("QBankLog", "errorList-result1: ${Gson().toJson(vo)}")
                view.errorListSuccess(vo, refresh)
            }

            // super.onFailure runs first, so the base observer's own failure handling completes
            // before the view's errorListFailure is called.
            override fun onFailure(code: Int, message: String?, detail: String?) {
                super.onFailure(code, message, detail)
                view.errorListFailure(refresh)
            }
        })
    }

    /**2.删除错题*/
    fun removeTitleError(provider: LifecycleProvider<FragmentEvent>, jsonMap: HashMap<String, Any>) {
        Log.e("QBankLog", "removeTitleError: ${Gson().toJson(jsonMap)}")
        // onFailure is not overridden here, so a failed delete runs only the inherited handling
        // and the view is not told.
        model.removeTitleError(provider, jsonMap, object : BaseObserver2<EmptyVo?>(view) {
            override fun onSuccess(vo: EmptyVo?) {
                view.removeSuccess()
            }
        })
    }

    init {
        view = iErrorListView
        model = ErrorListModelImpl()
    }
}
