/*
 * Loads the SKU list for a view, first through the network model and, when that request reports an
 * exception, from the locally cached copy of the same endpoint. Data from either path goes to the
 * view's getSkuListSuccess, so the view may be called from the observer callback or directly from
 * fetchSkuListSync.
 */
package com.evdanix.qingwa.gongkao.splash.presenter;

import com.evdanix.qingwa.gongkao.splash.contract.SkuListContract;
import com.evdanix.qingwa.gongkao.splash.model.SkuListRemoteModel;
import com.evdanix.qwcore.entity.SkuListVo;
import com.evdanix.qwcore.helper.HttpCacheHelper;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.http.BaseObserver;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuListPresenter {

    public SkuListContract.SkuListView view;
    public SkuListContract.SkuListModel model;

    public SkuListPresenter(SkuListContract.SkuListView view) {
        this.view = view;
        // The model is fixed to the remote implementation; only the view is supplied by the
        // caller.
        model = new SkuListRemoteModel();
    }

    public void loadSkuList(LifecycleProvider lifecycleProvider){
        model.fetchSkuList(lifecycleProvider, new BaseObserver<List<SkuListVo>>() {

            @Override
            protected void onSuccess(List<SkuListVo> skuListVos) {
                deliverSkuList(skuListVos);
            }

            protected void deliverSkuList(List<SkuListVo> skuListVos) {
                view.getSkuListSuccess(skuListVos);
            }

            /**
             * 网络异常时走缓存
             */
            @Override
            protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                // Falls back to the cache after the base handling, so the view gets stored data
                // instead of nothing when the cache holds an entry.
                fetchSkuListSync();
            }
        });
    }

    public void fetchSkuListSync() {
        String baseUrl = QwHttpUtils.getBaseUrl();
        String skuUrl = baseUrl + "mockExam/skuList";
        Map<String,String> params = new HashMap<>();
        // The key is built from the endpoint URL and an empty parameter map, so a lookup only hits
        // an entry stored under this same URL-and-params key.
        String url = HttpCacheHelper.buildCacheKey(skuUrl,params);

        String result = HttpCacheHelper.getCache(url);
        Gson gson = new Gson();
        BaseModel<List<SkuListVo>> baseModel = gson.fromJson(result,new TypeToken<BaseModel<List<SkuListVo>>>(){}.getType());
        // Nothing is delivered when no cached entry parses or its data is null, which leaves the
        // view untouched.
        if (baseModel != null && baseModel.getData() != null) {
            List<SkuListVo> skuListVos = baseModel.getData();
            view.getSkuListSuccess(skuListVos);
        }
    }
}
