/*
 * Pairs a model that fetches the SKU list into a caller-supplied RxJava observer, bound to a
 * lifecycle, with a view that receives the resulting list and inherits loading callbacks.
 */
package com.evdanix.qingwa.gongkao.splash.contract;

import com.evdanix.qwcore.base.LoadingView;
import com.evdanix.qwcore.entity.SkuListVo;
import com.evdanix.qwcore.http.BaseModel;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observer;

import java.util.List;

public interface SkuListContract {

    interface SkuListModel{
        public void fetchSkuList(LifecycleProvider lifecycleProvider, Observer<BaseModel<List<SkuListVo>>> observer);
    }

    interface SkuListView extends LoadingView{
        public void getSkuListSuccess(List<SkuListVo> list);
    }
}
