/*
 * Feeds the special-practice screen. Each public method issues one request, bound to the caller's
 * fragment lifecycle provider, through either QbankApiRequester or SpecialTestModelImpl, and hands
 * the result or the failure state to the SpecialTestView. The methods share no mutable state, so
 * they can be called in any order. Only banner loading falls back to a response cached by
 * HttpCacheHelper when the network call errors, and the title count is turned into a 0 to 5 rating
 * before it reaches the view.
 */
package com.evdanix.qingwa.gongkao.main.presenter

import android.text.TextUtils
import com.evdanix.qbankbase.a.QbankApiRequester
import com.evdanix.qbankbase.bean.PaperList4Special
import com.evdanix.qbankbase.bean.PaperList4SpecialLev2
import com.evdanix.qbankbase.bean.SubjectTitleCountVo
import com.evdanix.qbankbase.bean.UserSubjectStatistics
import com.evdanix.qbankbase.observer.BaseObserver2
import com.evdanix.qingwa.gongkao.main.contract.MainContract
import com.evdanix.qingwa.gongkao.main.impl.SpecialTestModelImpl
import com.evdanix.qwcore.entity.ADBannerEntity
import com.evdanix.qwcore.entity.KeTangBaseModle
import com.evdanix.qwcore.helper.HttpCacheHelper
import com.evdanix.qwcore.helper.QingwaSettings
import com.evdanix.qwcore.http.BaseModel
import com.evdanix.qwcore.http.BaseObserver
import com.evdanix.qwcore.http.KeTangHttpUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SpecialTestPresenter(private val view: MainContract.SpecialTestView) {
    private val model: MainContract.SpecialTestModel = SpecialTestModelImpl()
    /**
     * Requester used for the paper lists, statistics and title counts. Banners and mock-exam
     * checks go through model instead.
     */
    private val api = QbankApiRequester()

    fun loadSpecialTestList(provider: LifecycleProvider<FragmentEvent>, skuId: Int, subjectId: Int) {
        api.requestSpecialPapers(provider, skuId, subjectId, "0",
                object : BaseObserver2<PaperList4Special>() {
                    override fun onSuccess(list: PaperList4Special?) {
                        view.hidenNotNetView()
                        // A null body or a null paperList shows a toast instead of updating the
                        // list. The no-net view is hidden on either path.
                        if (list?.paperList != null) {
                            view.getSpecialTestListSuccess(list)
                        } else {
                            view.showToast("该科目下没有专项内容")
                        }
                    }

                    override fun onFailure(code: Int, msg: String?, extra: String?) {
                        super.onFailure(code, msg, extra)
                        // Any failure code, not only a lost connection, shows the no-net view.
                        view.showNoNetView()
                    }
                })
    }

    /**
     * isAppend is passed straight to the view, so by default a result replaces the list rather
     * than adding to it.
     */
    fun loadSpecialTestListLev2(provider: LifecycleProvider<FragmentEvent>, skuId: Int, subjectId: Int, fatherId: String, isAppend: Boolean = false) {
        api.requestSpecialPapersLev2(provider, skuId, subjectId, fatherId,
                object : BaseObserver2<PaperList4SpecialLev2>() {
                    override fun onSuccess(list: PaperList4SpecialLev2?) {
                        view.hidenNotNetView()
                        view.getSpecialTestListLev2Success(list, isAppend)
                        // Success and failure both dismiss the dialog and finish the refresh, so
                        // the loading state ends however the request goes. On failure these view
                        // calls come before super.onFailure.
                        view.dismissProgressDialog()
                        view.refashFinish()
                    }

                    override fun onFailure(code: Int, msg: String?, extra: String?) {
                        view.dismissProgressDialog()
                        view.refashFinish()
                        view.showNoNetView()
                        super.onFailure(code, msg, extra)
                    }
                })
    }

    fun loadBanners(provider: LifecycleProvider<FragmentEvent>, appTypeId: Int) {
        // The same appType, sku code and position 1 are used by fetchBannersSync to build the
        // cache key.
        model.loadBanners(provider, appTypeId, QingwaSettings.getSkuCode(), 1, object : Observer<KeTangBaseModle<ArrayList<ADBannerEntity>>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: KeTangBaseModle<ArrayList<ADBannerEntity>>) {
                handleBanners(t)
            }

            override fun onError(e: Throwable) {
                // A network error falls back to the cached banner response instead of leaving the
                // banners unset.
                fetchBannersSync(appTypeId)
            }

            override fun onComplete() {}

            private fun handleBanners(t: KeTangBaseModle<ArrayList<ADBannerEntity>>) {
                val data = t.resInfo
                // An empty list counts as no banners just as null does, so the view gets
                // setBannerEmpty rather than an empty list.
                if (data != null && data.size > 0) {
                    view.setBannerData(data)
                } else {
                    view.setBannerEmpty()
                }
            }
        })
    }

    /**
     * 网络失败时从缓存中读取Banner数据
     */
    fun fetchBannersSync(appTypeId: Int) {
        val apiUrl = KeTangHttpUtils.getKeTangBaseUrl() + "appBanner/findBannerList"
        val params: MutableMap<String, String> = HashMap()
        params["appType"] = appTypeId.toString()
        params["skuId"] = QingwaSettings.getSkuCode().toString()
        params["position"] = 1.toString()
        val cacheKey = HttpCacheHelper.buildCacheKey(apiUrl, params)
        val cache = HttpCacheHelper.getCache(cacheKey)
        // When the cache holds nothing, Gson gives null. That case, like a cached body without
        // resInfo, ends in setBannerEmpty.
        val baseModel: KeTangBaseModle<ArrayList<ADBannerEntity>>? = Gson().fromJson(cache, object : TypeToken<KeTangBaseModle<ArrayList<ADBannerEntity>>>() {}.type)
        if (baseModel != null && baseModel.resInfo != null) {
            view.setBannerData(baseModel.resInfo)
        } else {
            view.setBannerEmpty()
        }
    }

    fun loadUserStatistics(provider: LifecycleProvider<FragmentEvent>, skuId: Int, customerType: Int) {
        api.requestUserSubjectStatisticsWithExtra(provider, skuId, customerType, QingwaSettings.getCityCode(),
                object : BaseObserver2<UserSubjectStatistics?>() {
                    override fun onSuccess(data: UserSubjectStatistics?) {
                        showTestDate(data)
                    }

                    // Failures are ignored, so the view keeps whatever test date it already shows.
                    override fun onFailure(code: Int, msg: String?, extra: String?) {}
                })
    }

    private fun showTestDate(entity: UserSubjectStatistics?) {
        // Only a non-null statistics object reaches setTestDate. A null one is dropped without
        // touching the view.
        entity?.apply { view.setTestDate(this) }
    }

    // Shows the title count and maps it to a star rating, one star per 20
    fun loadSubjectPartRating(provider: LifecycleProvider<FragmentEvent>, skuId: Int, customerType: Int) {
        api.requestSubjectTitleCounts(provider, skuId, customerType,
                object : BaseObserver2<SubjectTitleCountVo?>() {
                    override fun onSuccess(vo: SubjectTitleCountVo?) {
                        if (!TextUtils.isEmpty(vo?.c)) {
                            // Worked example: c = "57" gives rate 57, which falls in [40, 60) and
                            // yields 2.0 stars. A count of 100 or more caps at 5.0. A negative
                            // count sets the part count but no rating at all.
                            val rate = vo!!.c.toInt()
                            view.setSpecialAllPart(rate)
                            if (rate >= 0 && rate < 20) {
                                view.setSpecialAllPatrRating(0.0f)
                            } else if (rate >= 20 && rate < 40) {
                                view.setSpecialAllPatrRating(1.0f)
                            } else if (rate >= 40 && rate < 60) {
                                view.setSpecialAllPatrRating(2.0f)
                            } else if (rate >= 60 && rate < 80) {
                                view.setSpecialAllPatrRating(3.0f)
                            } else if (rate >= 80 && rate < 100) {
                                view.setSpecialAllPatrRating(4.0f)

                            } else if (rate >= 100) {
                                view.setSpecialAllPatrRating(5.0f)
                            }
                        } else {
                            // A null vo or an empty c is treated like a failure, so both the
                            // rating and the count are reset to 0.
                            view.setSpecialAllPatrRating(0.0f)
                            view.setSpecialAllPart(0)
                        }
                    }

                    override fun onFailure(code: Int, msg: String?, extra: String?) {
                        view.setSpecialAllPatrRating(0.0f)
                        view.setSpecialAllPart(0)
                    }
                })

    }

    fun loadMockExamStatus(provider: LifecycleProvider<FragmentEvent>, skuId: Int, subjectId: Int) {
        // The progress dialog shown here is dismissed after a result is handled, in
        // onException and in onError.
        view.showProgress("加载中...")
        model.checkMockExam(provider, skuId, subjectId, object : BaseObserver<Int>() {
            override fun onSuccess(t: Int?) {
                handleMockExam(t as Int?)
            }

            private fun handleMockExam(count: Int?) {
                // A null count, or any count of 0 or less, means no mock exam is available.
                if (count != null && count > 0) {
                    view.haveMockExam()
                } else {
                    view.havaNotMockExam()
                }
                view.dismissProgressDialog()
            }

            override fun onException(baseModel: BaseModel<*>?) {
                super.onException(baseModel)
                view.dismissProgressDialog()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view.dismissProgressDialog()
            }
        })
    }
}
