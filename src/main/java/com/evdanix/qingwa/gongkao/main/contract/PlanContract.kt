/*
 * Defines the contract for a paged plan list with a banner. The view exposes its fragment
 * LifecycleProvider so that model requests can be bound to it. It has separate callbacks to
 * replace the list (setPlanData) or append a page (addPlanData), and to end a refresh or load-more
 * with a success flag.
 */
package com.evdanix.qingwa.gongkao.main.contract

import com.evdanix.qwcore.base.LoadingView
import com.evdanix.qwcore.entity.ADBannerEntity
import com.evdanix.qwcore.entity.KeTangBaseModle
import com.evdanix.qwcore.entity.PlanEntity
import com.evdanix.qwcore.entity.PlanPack
import com.evdanix.qwcore.http.BaseObserver
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.Observer

interface PlanContract {
    interface PlanView : LoadingView {

        fun lifecycleProvider() : LifecycleProvider<FragmentEvent>

        fun showNoNetView()

        fun showLoadingView()

        fun showLoadFailView()

        fun setPlanData(plans: ArrayList<PlanEntity>)

        fun addPlanData(plans: ArrayList<PlanEntity>)

        fun finishLoadMore(success: Boolean)

        fun finishRefresh(success: Boolean)

        fun setBannerData(banners: ArrayList<ADBannerEntity>)
    }


    interface PlanModel {
        /**
         * paging is forwarded to the plan list request. Unlike loadBanners, the result goes to a
         * BaseObserver.
         */
        fun loadPlanList(provider: LifecycleProvider<FragmentEvent>, appId: Int, skuId: Int, paging: Int, observer: BaseObserver<PlanPack>)

        /**
         * Takes no ids; the implementation fills in app id, sku and banner type itself.
         */
        fun loadBanners(provider: LifecycleProvider<FragmentEvent>, observer: Observer<KeTangBaseModle<ArrayList<ADBannerEntity>>>)
    }
}
