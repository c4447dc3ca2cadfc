/*
 * Declares the view and model halves of a special-test screen. Each model method takes a fragment
 * LifecycleProvider and an Observer, so responses go to the caller's observer and can be bound to
 * the fragment lifecycle. The view methods receive results: banners, statistics, paper lists at
 * two levels, refresh completion, and whether a mock exam exists.
 */
package com.evdanix.qingwa.gongkao.main.contract

import com.evdanix.qbankbase.bean.PaperList4Special
import com.evdanix.qbankbase.bean.PaperList4SpecialLev2
import com.evdanix.qbankbase.bean.UserSubjectStatistics
import com.evdanix.qwcore.base.LoadingView
import com.evdanix.qwcore.entity.ADBannerEntity
import com.evdanix.qwcore.entity.KeTangBaseModle
import com.evdanix.qwcore.http.BaseModel
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.Observer

interface MainContract {
    interface SpecialTestView : LoadingView {


        fun showNoNetView()


        fun setBannerEmpty()


        fun setBannerData(banners: ArrayList<ADBannerEntity>)

        fun setSpecialAllPart(part: Int)

        fun setSpecialAllPatrRating(fl: Float)

        fun setTestDate(data: UserSubjectStatistics)

        fun getSpecialTestListSuccess(data: PaperList4Special?)

        fun getSpecialTestListLev2Success(data: PaperList4SpecialLev2?, mateTag: Boolean)

        fun refashFinish()

        /**
         * The absent and present cases of a mock exam are split into two callbacks instead of one
         * boolean.
         */
        fun havaNotMockExam()

        fun haveMockExam()

        fun hidenNotNetView()
    }


    interface SpecialTestModel {
        /**
         * appId, skuId and type are forwarded unchanged to the banner request, so callers choose
         * which banners are fetched.
         */
        fun loadBanners(provider: LifecycleProvider<FragmentEvent>, appId: Int, skuId: Int, type: Int, observer: Observer<KeTangBaseModle<ArrayList<ADBannerEntity>>>)

        /**
         * The Int inside BaseModel is handed to the observer as is; this interface does not say
         * how to read it.
         */
        fun checkMockExam(provider: LifecycleProvider<FragmentEvent>, courseId: Int, stepId: Int, observer: Observer<BaseModel<Int>>)
    }
}
