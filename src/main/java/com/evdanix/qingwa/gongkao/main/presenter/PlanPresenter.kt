/*
 * Drives the plan list screen: it loads banners and pages of plans for the current sku code
 * through PlanModelImpl and pushes results and loading states into the PlanView. refreshPlans
 * resets paging and fetches the first page, while loadMore fetches the page after curPage, so the
 * two share curPage and loadMore counts on an earlier refresh having set it. When a refresh fails,
 * the first page is read back from HttpCacheHelper so the list can still show earlier data. Every
 * request is tied to the view's lifecycle provider.
 */
package com.evdanix.qingwa.gongkao.main.presenter

import android.text.TextUtils
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qingwa.gongkao.R
import com.evdanix.qingwa.gongkao.main.contract.PlanContract
import com.evdanix.qingwa.gongkao.main.impl.PlanModelImpl
import com.evdanix.qwcore.entity.ADBannerEntity
import com.evdanix.qwcore.entity.KeTangBaseModle
import com.evdanix.qwcore.entity.PlanPack
import com.evdanix.qwcore.event.PlanSeeCountIncreaseEvent
import com.evdanix.qwcore.helper.EventBusHelper
import com.evdanix.qwcore.helper.HttpCacheHelper
import com.evdanix.qwcore.helper.PlanRedRotHelper
import com.evdanix.qwcore.helper.QingwaSettings
import com.evdanix.qwcore.http.BaseModel
import com.evdanix.qwcore.http.BaseObserver
import com.evdanix.qwcore.http.QwHttpUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PlanPresenter(private val view: PlanContract.PlanView) {
    private val model: PlanContract.PlanModel = PlanModelImpl()
    private val pageSize = 10
    /**
     * Last page shown. It starts at 1, is reset to 1 by refreshPlans and advances only when
     * loadMore gets a non-empty page.
     */
    private var curPage = 1

    /**
     * A plain refresh never records a request date in PlanRedRotHelper.
     */
    fun refresh() {
        refreshPlans(false)
    }

    fun loadBanners() {
        model.loadBanners(view.lifecycleProvider(), object : Observer<KeTangBaseModle<ArrayList<ADBannerEntity>>> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: KeTangBaseModle<ArrayList<ADBannerEntity>>) {
                handleBanners(t)
            }

            // Banner errors are ignored, so a failed banner load leaves the banners the view
            // already has.
            override fun onError(e: Throwable) {}
            override fun onComplete() {}

            private fun handleBanners(t: KeTangBaseModle<ArrayList<ADBannerEntity>>) {
                val data = t.resInfo
                // A null resInfo becomes an empty list, so on success the view always gets a list.
                if (data != null) {
                    view.setBannerData(data)
                } else {
                    view.setBannerData(ArrayList<ADBannerEntity>())
                }
            }
        })
    }

    fun loadMore() {
        // Asks for the page after curPage without changing it yet. For example, after a refresh
        // curPage is 1, so page 2 is requested.
        model.loadPlanList(view.lifecycleProvider(), QingwaSettings.getSkuCode(), pageSize, curPage + 1, object : BaseObserver<PlanPack>() {
            override fun onSuccess(t: PlanPack?) {
                handlePage(t)
            }

            private fun handlePage(pack: PlanPack?) {
                view.finishLoadMore(true)
                val planEntities = pack!!.data
                if (planEntities != null && !planEntities.isEmpty()) {
                    // curPage moves only on a non-empty page. An empty result or a failure leaves
                    // it as is, so the next loadMore asks for the same page again.
                    curPage++
                    view.addPlanData(planEntities)
                } else {
                    view.showToast(R.string.qw_plan_no_more)
                }
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                view.finishLoadMore(false)
                if (!NetworkUtils.isConnected()) {
                    view.showToast(R.string.qw_no_net)
                }
            }

            override fun onException(baseModel: BaseModel<*>?) {
                super.onException(baseModel)
                view.finishLoadMore(false)
            }
        })
    }

    fun refreshPlans(postClickPlanTab: Boolean) {
        loadBanners()
        // Paging is reset before the request, so a later loadMore asks for page 2.
        curPage = 1
        view.showLoadingView()
        model.loadPlanList(view.lifecycleProvider(), QingwaSettings.getSkuCode(), pageSize, curPage, object : BaseObserver<PlanPack>() {
            override fun onSuccess(t: PlanPack?) {
                handleRefresh(t as PlanPack)
            }

            private fun handleRefresh(pack: PlanPack) {
                // A missing data list is shown as an empty list, which clears any earlier items.
                if (pack.data == null) {
                    view.setPlanData(ArrayList())
                } else {
                    view.setPlanData(pack.data)
                }
                view.finishRefresh(true)
                // A successful refresh drops any pending sticky PlanSeeCountIncreaseEvent.
                EventBusHelper.removeSticky(PlanSeeCountIncreaseEvent::class.java)
                // Only a refresh called with postClickPlanTab records the current time for the sku
                // code.
                if (postClickPlanTab) {
                    PlanRedRotHelper.markRequestDate(System.currentTimeMillis(), QingwaSettings.getSkuCode())
                }
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                view.finishRefresh(false)
                // The cached first page is shown before the no-net or fail view is chosen.
                fetchPlansSync()
                if (!NetworkUtils.isConnected()) {
                    view.showNoNetView()
                    view.showToast(R.string.qw_no_net)
                } else {
                    view.showLoadFailView()
                }
            }

            override fun onException(baseModel: BaseModel<*>?) {
                super.onException(baseModel)
                view.finishRefresh(false)
                fetchPlansSync()
                view.showLoadFailView()
            }
        })
    }

    /**
     * 网络失败时从缓存中读取班次数据
     */
    private fun fetchPlansSync() {
        val apiUrl = QwHttpUtils.getBaseUrl() + "plan/list"
        val params = mapOf(
                "skuId" to QingwaSettings.getSkuCode().toString(),
                "len" to pageSize.toString(),
                "idx" to "1")
        // The key is built from the plan/list URL, with idx fixed to 1 and len set to pageSize, so
        // only a cached first page for the current sku is read.
        val cacheKey = HttpCacheHelper.buildCacheKey(apiUrl, params)
        val cache = HttpCacheHelper.getCache(cacheKey)
        // A null or empty cache string skips parsing and leaves the list unchanged.
        if (!TextUtils.isEmpty(cache)) {
            val baseModel: BaseModel<PlanPack> = Gson().fromJson(cache, object : TypeToken<BaseModel<PlanPack>>() {}.type)
            view.setPlanData(baseModel.data.data)
        }
    }
}
