/*
 * Tracks a red-dot flag for the current SKU by persisting a per-SKU boolean through SpHelper and
 * mirroring it as a sticky PlanRedRotEvent. requestRedRot sends the server the last stored request
 * date, and a result of 1 calls showRedRot. markRequestDate clears the dot and stores a new date.
 * refreshRedRot re-posts the event from the stored flag, and checkRedRot reads the current sticky
 * event. Preference keys append the SKU code, so each SKU keeps its own flag and date.
 */
package com.evdanix.qwcore.helper;

import com.evdanix.qwcore.http.BaseConsumer;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.evdanix.utils.sp.SpHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * description：方案红点提示帮助类
 */
public class PlanRedRotHelper {

    private static Disposable pendingRequest;

    public static void requestRedRot(LifecycleTransformer<BaseModel<Integer>> trans) {
        // Only one request is kept in flight: a new call disposes the previous subscription first.
        if (pendingRequest != null && !pendingRequest.isDisposed()) {
            pendingRequest.dispose();
            pendingRequest = null;
        }
        // The given transformer is applied before the schedulers; the call runs on io and results
        // arrive on the main thread.
        pendingRequest = QwHttpUtils
                .getHttp()
                .redRot(getRequestDate(), QingwaSettings.getSkuCode())
                .compose(trans)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseConsumer<Integer>() {
                    @Override
                    protected void onSuccess(Integer o) {
                        handleResult(o);
                    }

                    protected void handleResult(Integer result) {
                        // Any result other than 1 leaves the flag and the sticky event as they
                        // are.
                        if (result == 1) {   // 1 表示有红点
                            PlanRedRotHelper.showRedRot();
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    // Errors are swallowed, so a failed request also leaves the state unchanged.
                    public void handleError(Throwable throwable) throws Exception {
                        // 忽略异常
                    }
                });
    }

    private static long getRequestDate() {
        // Default 0 when no date has been marked for this SKU.
        return SpHelper.getLong(ApplicationHolder.getApplication(),
                "PLAN_REQUEST_DATE_MILL" + QingwaSettings.getSkuCode(), 0L);
    }


    public static void showRedRot() {
        // 1. 保存红点显示标记
        saveRedRotTag(QingwaSettings.getSkuCode(), true);
        // 2. 发送红点粘性事件
        PlanRedRotEvent event = new PlanRedRotEvent();
        event.status = STATUS_RED;
        EventBusHelper.postSticky(event);
    }

    private static void saveRedRotTag(int skuCids, boolean show) {
        SpHelper.putBoolean(ApplicationHolder.getApplication(),
                "PLAN_RED_ROT_TAG" + skuCids, show);
    }

    /**
     * A flag that was never saved reads as false, so the dot is hidden and false is persisted.
     */
    public static void refreshRedRot() {
        // 按保存的标记重新发送红点粘性事件
        if (readRedRotTag(QingwaSettings.getSkuCode())) {
            showRedRot();
        } else {
            hideRedRot();
        }
    }

    private static boolean readRedRotTag(int skuCids) {
        return SpHelper.getBoolean(ApplicationHolder.getApplication(),
                "PLAN_RED_ROT_TAG" + skuCids, false);
    }

    private static void hideRedRot() {
        // 1. 保存红点隐藏标记
        saveRedRotTag(QingwaSettings.getSkuCode(), false);
        // 2. 发送取消红点粘性事件
        PlanRedRotEvent event = new PlanRedRotEvent();
        event.status = STATUS_CLEAR;
        EventBusHelper.postSticky(event);
    }

    /**
     * Stores currentTimeMillis + 1 under the given skuCode (1000 becomes 1001). hideRedRot, by
     * contrast, writes the flag for the SKU from QingwaSettings.
     */
    public static void markRequestDate(long currentTimeMillis, int skuCode) {
        // 1. 隐藏红点
        hideRedRot();
        // 2. 保存请求时间+1
        SpHelper.putLong(ApplicationHolder.getApplication(),
                "PLAN_REQUEST_DATE_MILL" + skuCode, currentTimeMillis + 1);
    }

    public static class PlanRedRotEvent {

        public int status;  // 1 清除  2显示
    }

    public static boolean checkRedRot() {
        // Null when nothing has been posted, in which case the result is false.
        PlanRedRotEvent event = EventBusHelper.getSticky(PlanRedRotEvent.class);
        return isRedRot(event);
    }

    /**
     * Values written to PlanRedRotEvent.status; isRedRot compares only against STATUS_RED.
     */
    public static int STATUS_CLEAR = 1;
    public static int STATUS_RED = 2;

    public static boolean isRedRot(PlanRedRotHelper.PlanRedRotEvent event) {
        return event != null && event.status == PlanRedRotHelper.STATUS_RED;
    }

}
