/*
 * Turns collect-list and remove-collect requests from a view into calls on a CollectListModelImpl
 * that it creates itself, and sends each response back to that same view. collectList takes a
 * ready LifecycleTransformer, while removeCollect takes a fragment LifecycleProvider. Replies
 * arrive through BaseObserver2 subclasses whose onSuccess or onFailure calls the view's matching
 * callback.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter

import com.evdanix.qbankbase.bean.BaseModle
import com.evdanix.qbankbase.bean.CollectListVo
import com.evdanix.qbankbase.observer.BaseObserver2
import com.evdanix.qbankbase.ui.qbanklist.contract.CollectListContract
import com.evdanix.qbankbase.ui.qbanklist.model.CollectListModelImpl
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.android.FragmentEvent
import java.util.HashMap

class CollectListPresenter(collectListView: CollectListContract.CollectListView) {
    private val view: CollectListContract.CollectListView = collectListView
    private val model: CollectListContract.CollectListModel = CollectListModelImpl()

    /**1.收藏列表*/
    fun collectList(transformer: LifecycleTransformer<BaseModle<CollectListVo>>, jsonMap: HashMap<String, Any>, refresh: Boolean) {
        // A fresh Gson instance turns the request map into JSON, and xlog records it at error
        // level under the QBankLog tag.
        Log.e("QBankLog", "collectList: ${Gson().toJson(jsonMap)}")
        // The observer captures the refresh flag and passes it back unchanged on both success and
        // failure, so the view gets the same value it asked with.
        model.collectList(transformer, jsonMap, object : BaseObserver2<CollectListVo?>(view) {
            override fun onSuccess(vo: CollectListVo?) {
                Log.e("QBankLog", "collectList-result1: ${Gson().toJson(vo)}")
                view.collectListSuccess(vo, refresh)
            }

            override fun onFailure(code: Int, message: String?, detail: String?) {
                super.onFailure(code, message, detail)
                view.collectListFailure(refresh)
            }
        })
    }

    /**2.移除收藏*/
    fun removeCollect(provider: LifecycleProvider<FragmentEvent>, jsonMap: HashMap<String, Any>) {
        // Only success reaches the view; on failure just the inherited BaseObserver2 onFailure
        // runs, and no removal callback fires.
        model.removeCollect(provider, jsonMap, object : BaseObserver2<Any>(view) {
            override fun onSuccess(result: Any?) {
                view.removeSuccess()
            }
        })
    }


}
