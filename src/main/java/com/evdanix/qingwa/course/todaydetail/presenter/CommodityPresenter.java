/*
 * Mediates between the order-page view and CommodityModelImpl: public actions forward to the model
 * with this presenter as the callback, and onSuccess and onFailure route each result to view
 * updates by its request flag. Appointment and share first show a wait dialog that the matching
 * callback closes with a message; the detail load and the next-lesson booking show none. The three
 * boolean state fields are only stored and read back through their accessors.
 */
package com.evdanix.qingwa.course.todaydetail.presenter;

import com.evdanix.qingwa.course.todaydetail.contract.CommodityContract;
import com.evdanix.qingwa.course.todaydetail.contract.ResultCallback;
import com.evdanix.qingwa.course.todaydetail.model.CommodityModelImpl;
import com.evdanix.qwcore.entity.CommodityInfoEntity;

public class CommodityPresenter implements ResultCallback {
    private CommodityContract.CommodityModel model;
    private CommodityContract.CommodityView view;
    //是否预约
    private boolean subscribed;
    //是否已经分享
    private boolean shared;
    //是否已经约课
    private boolean appointed;

    /**
     * The model is built here, so it is never null; the view is kept as given, and only the two
     * flag-routed callbacks check it for null.
     */
    public CommodityPresenter(CommodityContract.CommodityView view) {
        this.view = view;
        model = new CommodityModelImpl();
    }

    public void loadCommodityInfo(long classId, long commodityId,int skuid,long lessonId) {
        model.fetchCommodityInfo(classId, commodityId,skuid,lessonId, this);
    }

    public void makeAppointment(long commodityId, long classId) {
        view.showWait("");
        model.sendAppointment2(commodityId, classId, this);
    }

    public void shareCommodity(long commodityId, long classId,long lessionId) {
        view.showWait("");
        model.sendShare2(commodityId, classId,lessionId,this);
    }

    /**
     * 分享后 回调给分享类，用于处理网络回调
     */
    public void shareWithCallback(long commodityId, long classId, long lessionId, ResultCallback resultCallback) {
        // Bypasses this presenter's routing and wait dialog: results go straight to the given
        // callback, flagged 7939.
        model.sendShare2(commodityId, classId, lessionId, resultCallback);
    }

    /**
     * 预约下节课
     */
    public void subscribeNextCommodity(long commodityId, long classId) {
        // A dedicated callback keeps the booking result out of the flag switches below; any
        // failure is shown as the no-network state.
        model.commodityAppointment(commodityId, classId, new ResultCallback() {
            @Override
            public void onSuccess(Object data, int mFlag, boolean isCache) {
                view.subNextCommoditySuccess();
            }

            @Override
            public void onFailure(int mFlag, boolean isCache) {
                view.noNet();
            }
        });
    }

    @Override
    public void onFailure(int mFlag, boolean isCache) {
        if (view != null) {
            // Flags not listed are ignored; a failed detail load shows no network, while the other
            // two close the wait dialog with a failure text.
            switch (mFlag) {
                case 7937:
                    view.noNet();
                    break;
                case 7938:
                    view.hideWait("预约失败");
                    break;
                case 7939:
                    view.hideWait("分享失败");
                    break;
            }
        }
    }

    @Override
    public void onSuccess(Object data, int mFlag, boolean isCache) {
        if (view != null) {
            switch (mFlag) {
                case 7937:
                    // The cast holds because the model sends only a non-null CommodityInfoEntity
                    // under 7937.
                    view.resetDate((CommodityInfoEntity) data);
                    break;
                case 7938:
                    view.hideWait("预约成功");
                    view.resetSub(true);
                    break;
                case 7939:
                    // A share success closes the dialog with no text, then marks the share state.
                    view.hideWait(null);
                    view.resetShare(true);
                    break;
            }
        }
    }

    public boolean getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean getShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean getAppointed() {
        return appointed;
    }

    public void setAppointed(boolean appointed) {
        this.appointed = appointed;
    }
}
