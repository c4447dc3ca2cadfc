/*
 * Turns each course-detail request into a call on the shared HTTP client from QwHttpUtils. It
 * passes the resulting stream through the RxSchedulers transformer and subscribes a one-off
 * BaseObserver whose onSuccess hands the reply to the caller's BaseCallBack. Each observer is
 * built per call and keeps no state between requests. Only appointLive overrides onException, so
 * of the four methods it alone passes request failures on to its callback.
 */
package com.evdanix.qingwa.course.coursedetail.model;

import com.evdanix.qwcore.entity.LiveAppointmentVo;
import com.evdanix.qwcore.entity.LiveListVo;
import com.evdanix.qwcore.entity.MyCourseInfo;
import com.evdanix.qwcore.http.BaseCallBack;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.http.BaseObserver;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.evdanix.qwcore.http.RxSchedulers;

import java.util.List;

public class CourseDetailApi implements CourseDetailService {

    @Override
    public void fetchMyCourseInfo(long comId, long userId, long orderId, final BaseCallBack<MyCourseInfo> callback) {
        // A null course-info reply is still handed to callback.onSuccess, leaving the caller to
        // decide what null means.
        QwHttpUtils.getHttp().myCommodityInfo(comId, userId, orderId).compose(RxSchedulers.<MyCourseInfo>compose()).subscribe(new BaseObserver<MyCourseInfo>() {
            @Override
            protected void onSuccess(MyCourseInfo myCourseInfo) {
                handleResult(myCourseInfo);
            }
            protected void handleResult(MyCourseInfo data) {
                callback.onSuccess(data);
            }
        });
    }

    @Override
    public void signIn(int orderId, final BaseCallBack<Integer> callback) {
        // The reply is the value given to callback.onSuccess; a null reply is dropped, so the
        // callback then hears nothing at all.
        QwHttpUtils.getHttp().singIn(orderId).compose(RxSchedulers.<Integer>compose()).subscribe(new BaseObserver<Integer>() {
            @Override
            protected void onSuccess(Integer integer) {
                handleResult(integer);
            }
            protected void handleResult(Integer data) {
                if (data != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    @Override
    public void fetchLiveList(int comd, int orderId, final BaseCallBack<List<LiveListVo>> callback) {
        // orderId goes into the request unchanged; a null list is dropped, while an empty list is
        // passed on as it is.
        QwHttpUtils.getHttp().commodityLivelist(comd, orderId).compose(RxSchedulers.<List<LiveListVo>>compose()).subscribe(new BaseObserver<List<LiveListVo>>() {
            @Override
            protected void onSuccess(List<LiveListVo> liveListVo) {
                handleResult(liveListVo);
            }

            protected void handleResult(List<LiveListVo> data) {
                if (data != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    @Override
    public void appointLive(int liveId, int comId, final BaseCallBack<LiveAppointmentVo> callback) {
        // Same rule as signIn: a null appointment reply reaches neither onSuccess nor any other
        // method of the callback. A failed request reaches callback.onException.
        QwHttpUtils.getHttp().scheduleLiveAppointment(liveId,comId).compose(RxSchedulers.<LiveAppointmentVo>compose()).subscribe(new BaseObserver<LiveAppointmentVo>() {
            @Override
            protected void onSuccess(LiveAppointmentVo liveAppointmentVo) {
                handleResult(liveAppointmentVo);
            }

            protected void handleResult(LiveAppointmentVo data) {
                if (data != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            protected void onException(BaseModel modle) {
                // super.onException runs first, so whatever BaseObserver does on failure happens
                // before the caller is told.
                super.onException(modle);
                callback.onException(modle);
            }
        });
    }
}
