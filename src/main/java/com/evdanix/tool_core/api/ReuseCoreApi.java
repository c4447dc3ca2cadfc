/*
 * Runs two RestCoreApi calls and forwards their outcome to an MVPModelCallbacks. Each method
 * builds the service, applies RxSchedulers.compose() and subscribes a BaseObserver. Its overrides
 * pass the payload to onSuccess, the whole BaseModel to onException and the Throwable to onError.
 * Both methods return void, so the callback is the only way results leave.
 */
package com.evdanix.tool_core.api;

import com.evdanix.tool_core.entity.AddressMarkEntity;
import com.evdanix.tool_core.entity.TimestampEntity;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.http.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.qwcore.http.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

public class ReuseCoreApi {
    public static void getSystemTime(final MVPModelCallbacks callBack) {
        // Uses getOldService, whereas getMarkAddress uses getService, so the two requests come
        // from different ServiceGenerator factories.
        ServiceGenerator.getOldService(RestCoreApi.class).getSystemTime().compose(RxSchedulers.<BaseModel<TimestampEntity>>compose())
                .subscribe(new BaseObserver<TimestampEntity>() {
                    @Override
                    protected void onSuccess(TimestampEntity bean) {
                        callBack.onSuccess(bean);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        // The base handling runs before the callback hears of the failure, and
                        // every failure override here keeps this super-then-callback order.
                        super.onException(model);
                        callBack.onException(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callBack.onError(e);
                    }
                });
    }

    public static void getMarkAddress(int userId, int activityId, final MVPModelCallbacks<AddressMarkEntity> callback) {
        ServiceGenerator.getService(RestCoreApi.class).getAddressMark(userId, activityId).compose(RxSchedulers.<BaseModel<AddressMarkEntity>>compose())
                .subscribe(new BaseObserver<AddressMarkEntity>() {
                    @Override
                    protected void onSuccess(AddressMarkEntity bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.onException(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }
}
