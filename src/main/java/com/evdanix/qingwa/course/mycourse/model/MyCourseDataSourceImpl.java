/*
 * Implements the data contract with two network requests: goods for the current user through one
 * HTTP client, and banners through another. Each request goes through RxSchedulers.compose. An
 * anonymous observer then turns the untyped success payload into the typed list that the caller's
 * callback expects. Results come back only through the callbacks, so callers get no return value
 * to wait on.
 */
package com.evdanix.qingwa.course.mycourse.model;

import com.evdanix.qwcore.entity.ADBannerEntity;
import com.evdanix.qwcore.entity.GoodsEntity;
import com.evdanix.qwcore.entity.KeTangBaseModle;
import com.evdanix.qwcore.helper.ApplicationHolder;
import com.evdanix.qwcore.helper.QingwaSettings;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.http.BaseCallBack;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.http.BaseObserver;
import com.evdanix.qwcore.http.KeTangHttpUtils;
import com.evdanix.qwcore.http.KeTangObserver;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.evdanix.qwcore.http.RxSchedulers;
import com.evdanix.qwcore.launch.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCourseDataSourceImpl implements MyCourseDataSource {

    @Override
    public void loadGoods(final BaseCallBack<List<GoodsEntity>> callBack) {
        // The user id is read from UserSession when the call is made, so the list belongs to
        // whoever is signed in when the load starts.
        QwHttpUtils.getHttp()
                .myCommodity(UserSession.getCurrentUserId())
                .compose(RxSchedulers.<List<GoodsEntity>>compose())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Object data) {
                        // The observer hands over a plain Object, and the cast to
                        // List<GoodsEntity> is unchecked. It relies on the response payload being
                        // that list.
                        deliverGoods((List<GoodsEntity>) data);
                    }

                    @SuppressWarnings("unchecked")
                    protected void deliverGoods(List<GoodsEntity> list) {
                        callBack.onSuccess(list);
                    }

                    @Override
                    protected void onException(BaseModel errorModel) {
                        // The base observer's own error handling runs first. Then the caller
                        // receives the same error model.
                        super.onException(errorModel);
                        callBack.onException(errorModel);
                    }
                });
    }

    @Override
    public void loadBanners(final BaseCallBack<ArrayList<ADBannerEntity>> callBack) {
        KeTangHttpUtils.getHttp()
                .getAppbannerFindbannerlist(CommonUtils.getAppType(ApplicationHolder.getApplication()),
                        QingwaSettings.getSkuCode(), 3)
                .compose(RxSchedulers.<ArrayList<ADBannerEntity>>compose())
                .subscribe(new KeTangObserver() {
                    @Override
                    protected void onSuccess(Object response) {
                        deliverBanners((ArrayList<ADBannerEntity>) response);
                    }

                    @SuppressWarnings("unchecked")
                    protected void deliverBanners(ArrayList<ADBannerEntity> list) {
                        callBack.onSuccess(list);
                    }

                    @Override
                    protected void onException(KeTangBaseModle baseModel) {
                        super.onException(baseModel);
                        // Banner failures reach the caller as onException(null). The caller gets
                        // no error details and must not dereference the argument.
                        callBack.onException(null);
                    }
                });
    }
}
