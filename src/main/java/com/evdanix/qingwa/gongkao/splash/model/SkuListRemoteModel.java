/*
 * Fetches the mock exam SKU list over HTTP in the contract's model role, handing the result to the
 * caller's observer.
 */
package com.evdanix.qingwa.gongkao.splash.model;

import com.evdanix.qingwa.gongkao.splash.contract.SkuListContract;
import com.evdanix.qwcore.entity.SkuListVo;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SkuListRemoteModel implements SkuListContract.SkuListModel {

    @Override
    public void fetchSkuList(LifecycleProvider lifecycleProvider, Observer<BaseModel<List<SkuListVo>>> observer) {
        // The request runs on the IO scheduler and results arrive on the main thread, so the
        // observer can touch views; bindToLifecycle lets the lifecycle provider end the
        // subscription when its component's lifecycle ends.
        QwHttpUtils.getHttp().mockExamSkuList().subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                compose(lifecycleProvider.<BaseModel<List<SkuListVo>>>bindToLifecycle()).
                subscribe(observer);
    }
}
