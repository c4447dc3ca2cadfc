/*
 * Fetches a region-based paper list for an activity-bound view through a PaperListCityModelImpl
 * and passes the unwrapped list to the view.
 */
package com.evdanix.qbankbase.ui.qbanklist.presenter

import com.evdanix.qbankbase.bean.CityList
import com.evdanix.qbankbase.observer.BaseObserver2
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListCityContract
import com.evdanix.qbankbase.ui.qbanklist.model.PaperListCityModelImpl
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import java.util.HashMap

class PaperListCityPresenter(paperListCityView: PaperListCityContract.PaperListCityView) {
    private var view: PaperListCityContract.PaperListCityView = paperListCityView
    private var model: PaperListCityContract.PaperListCityModel = PaperListCityModelImpl()

    /**真题模拟地域试卷列表*/
    fun paperListCity(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>) {
        // The tag and the request map, serialized by a new Gson instance, go to xlog at error
        // level before the request starts.
        Log.e("QBankLog", "PaperListCity: ${Gson().toJson(jsonMap)}")
        model.paperListCity(provider, jsonMap, object : BaseObserver2<CityList?>(view) {
            override fun onSuccess(list: CityList?) {
                Log.e("QBankLog", "PaperListCity-result1: ${Gson().toJson(list)}")
                // getList() is reached through a safe call, so a null CityList gives the view
                // null.
                view.getPaperListCitySuccess(list?.getList())
            }

            // This override adds nothing beyond super, so a failed request reaches no
            // PaperListCityView callback.
            override fun onFailure(code: Int, message: String?, detail: String?) {
                super.onFailure(code, message, detail)
            }
        })
    }

}
