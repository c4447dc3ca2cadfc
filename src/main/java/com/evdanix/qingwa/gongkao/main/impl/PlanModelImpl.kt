/*
 * Implements PlanModel with two server requests whose results go to observers supplied by the
 * caller. Each chain is bound to the fragment lifecycle through the given provider. The network
 * call runs on the io scheduler and results are delivered on the main thread, so observers can
 * update views directly.
 */
package com.evdanix.qingwa.gongkao.main.impl

import com.evdanix.qingwa.gongkao.main.contract.PlanContract
import com.evdanix.qwcore.entity.ADBannerEntity
import com.evdanix.qwcore.entity.KeTangBaseModle
import com.evdanix.qwcore.entity.PlanPack
import com.evdanix.qwcore.helper.ApplicationHolder
import com.evdanix.qwcore.helper.QingwaSettings
import com.evdanix.qwcore.http.BaseModel
import com.evdanix.qwcore.http.BaseObserver
import com.evdanix.qwcore.http.KeTangHttpUtils
import com.evdanix.qwcore.http.QwHttpUtils
import com.evdanix.qwcore.launch.CommonUtils
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PlanModelImpl : PlanContract.PlanModel {
    override fun loadPlanList(provider: LifecycleProvider<FragmentEvent>, appId: Int, skuId: Int, paging: Int, observer: BaseObserver<PlanPack>) {
        // appId, skuId and paging are passed through unchanged. The BaseModel<PlanPack> type
        // argument lets bindToLifecycle match the request's element type.
        QwHttpUtils.getHttp().getPlanList(appId, skuId, paging)
                .compose(provider.bindToLifecycle<BaseModel<PlanPack>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    override fun loadBanners(provider: LifecycleProvider<FragmentEvent>, observer: Observer<KeTangBaseModle<ArrayList<ADBannerEntity>>>) {
        // Unlike SpecialTestModelImpl, the ids are not parameters. The app id comes from the
        // application, the sku code from QingwaSettings, and the literal 4 is passed as the banner
        // type.
        KeTangHttpUtils.getHttp().getAppbannerFindbannerlist(
                CommonUtils.getAppId(ApplicationHolder.getApplication()),
                QingwaSettings.getSkuCode(),
                4)
                .compose(provider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)

    }
}
