/*
 * Wraps the course-detail network calls: each method gets a request from QwHttpUtils.getHttp(),
 * applies RxSchedulers.compose(), and subscribes a BaseObserver that turns the outcome into one
 * ResultCallback call. Every report carries isCache false and a fixed integer flag, which the
 * presenter's switch uses to tell requests apart. A success, a server-side exception (onException)
 * and a stream error (onError) each map to onSuccess or onFailure. A null callback simply discards
 * the outcome.
 */
package com.evdanix.qingwa.course.todaydetail.model;

import com.evdanix.qingwa.course.todaydetail.contract.CommodityContract;
import com.evdanix.qingwa.course.todaydetail.contract.ResultCallback;
import com.evdanix.qwcore.entity.CommodityInfoEntity;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.http.BaseObserver;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.evdanix.qwcore.http.RxSchedulers;

/**
 * Holds no state, so one instance can serve overlapping requests; each callback is captured only
 * by its own anonymous observer.
 */
public class CommodityModelImpl implements CommodityContract.CommodityModel {

    /**
     * Loads the detail entity for a class, commodity, SKU and lesson; all three outcomes report
     * flag 7937, and a successful response whose body is null counts as a failure rather than
     * being passed on.
     */
    @Override
    public void fetchCommodityInfo(long classId, long commodityId,int skuid,long lessionId, final ResultCallback callback) {
        QwHttpUtils.getHttp()
                .getCommodityInfo(classId, commodityId,skuid,lessionId).compose(RxSchedulers.<CommodityInfoEntity>compose())
                .subscribe(new BaseObserver<CommodityInfoEntity>() {
                    @Override
                    protected void onSuccess(CommodityInfoEntity BaseModle) {
                        handleInfo(BaseModle);
                    }

                    protected void handleInfo(CommodityInfoEntity infoEntity) {
                        if (callback != null) {
                            // The null check means resetDate in the presenter never receives a
                            // null entity.
                            if (infoEntity != null) {
                                callback.onSuccess(infoEntity, 7937, false);
                            } else {
                                callback.onFailure(7937, false);
                            }
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        // The base handling runs first, then the caller is told of the failure
                        // under the same flag a success would carry.
                        super.onException(baseModel);
                        if (callback != null) {
                            callback.onFailure(7937, false);
                        }
                    }

                    // onError covers errors raised in the Rx stream itself and, after the base
                    // handling, reports failure exactly as onException does.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.onFailure(7937, false);
                        }
                    }
                });
    }

    /**
     * Sends an appointment request; the raw Object response is forwarded with flag 7938 and,
     * unlike fetchCommodityInfo, without a null check.
     */
    @Override
    public void sendAppointment2(long commodityId, long classId, final ResultCallback resultCallback) {
        QwHttpUtils.getHttp()
                .sendAppointment(commodityId, classId).compose(RxSchedulers.<Object>compose())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object BaseModle) {
                        if (resultCallback != null) {
                            resultCallback.onSuccess(BaseModle, 7938, false);
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (resultCallback != null) {
                            resultCallback.onFailure(7938, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (resultCallback != null) {
                            resultCallback.onFailure(7938, false);
                        }
                    }
                });
    }

    /**
     * Reports a share to the server under flag 7939; server-side and stream failures both reach
     * onFailure with that flag.
     */
    @Override
    public void sendShare2(long commodityId, long classId,long lessionId, final ResultCallback resultCallback) {
        QwHttpUtils.getHttp()
                .sendShare(commodityId, classId,lessionId).compose(RxSchedulers.<Object>compose())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object BaseModle) {
                        if (resultCallback != null) {
                            resultCallback.onSuccess(BaseModle, 7939, false);
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (resultCallback != null) {
                            resultCallback.onFailure(7939, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (resultCallback != null) {
                            resultCallback.onFailure(7939, false);
                        }
                    }
                });
    }

    /**
     * Books the next lesson and forwards the String response as-is under flag 7939, a value
     * sendShare2 also uses; the presenter's subscribeNextCommodity gives this call a dedicated
     * callback that does not read mFlag.
     */
    @Override
    public void commodityAppointment(long commodityId, long classId, final ResultCallback resultCallback) {
        QwHttpUtils.getHttp()
                .commodityAppointmentcommodity(classId, commodityId).compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String BaseModle) {
                        handleResult(BaseModle);
                    }

                    // A plain helper rather than an observer override; a null string is still
                    // passed to onSuccess because no null check is made here.
                    protected void handleResult(String d) {
                        if (resultCallback != null) {
                            resultCallback.onSuccess(d, 7939, false);

                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (resultCallback != null) {
                            resultCallback.onFailure(7939, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (resultCallback != null) {
                            resultCallback.onFailure(7939, false);
                        }
                    }
                });
    }
}
