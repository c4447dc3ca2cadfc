/*
 * Implements SpecialTestModel with two requests whose arguments all come from the caller. Both
 * chains subscribe on the io scheduler and are bound to the fragment lifecycle through the given
 * provider, so the observer stops receiving once the fragment's lifecycle ends. Results are
 * delivered on the main thread.
 */
package com.evdanix.qingwa.gongkao.main.impl

import com.evdanix.qingwa.gongkao.main.contract.MainContract
import com.evdanix.qwcore.entity.ADBannerEntity
import com.evdanix.qwcore.entity.KeTangBaseModle
import com.evdanix.qwcore.http.BaseModel
import com.evdanix.qwcore.http.KeTangHttpUtils
import com.evdanix.qwcore.http.QwHttpUtils
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SpecialTestModelImpl : MainContract.SpecialTestModel {
    override fun loadBanners(provider: LifecycleProvider<FragmentEvent>, appId: Int, skuId: Int, type: Int, observer: Observer<KeTangBaseModle<ArrayList<ADBannerEntity>>>) {
        // Uses the same banner endpoint as PlanModelImpl, but with app id, sku and type chosen by
        // the caller.
        KeTangHttpUtils.getHttp().getAppbannerFindbannerlist(appId, skuId, type)
                .subscribeOn(Schedulers.io())
                .compose(provider.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)

    }

    override fun checkMockExam(provider: LifecycleProvider<FragmentEvent>, courseId: Int, stepId: Int, observer: Observer<BaseModel<Int>>) {
        // Sends courseId and stepId unchanged. The BaseModel<Int> reply goes straight to the
        // observer, which decides what the value means.
        QwHttpUtils.getHttp().ifExistMockExam(courseId, stepId)
                .subscribeOn(Schedulers.io())
                .compose(provider.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)

    }


}
