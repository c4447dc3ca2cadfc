/*
 * Static helpers that call the backend through QwHttpUtils, always sending the user id read from
 * UserSession at call time. The complete methods report a status for one order item; the request
 * runs on the io scheduler and its result is delivered on the main thread. getJpushTag fetches the
 * user's tag groups, merges the non-empty ones into one list and hands it to JpushTagManager.
 * getJpushTag casts its lifecycleProvider to Context, so callers must pass an object that is both,
 * such as an Activity.
 */
package com.evdanix.qwcore.http;

import android.content.Context;

import com.evdanix.qwcore.entity.QWUserEntity;
import com.evdanix.qwcore.entity.TagCollectVo;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.launch.JpushTagManager;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * func:青蛙网络请求
 */
public class QwNetWorkRequest {

    // 完成商品
    public static void complete(LifecycleProvider lifecycleProvider, int orderGoodsId, int status) {
        // Delegates with a BaseObserver whose onSuccess does nothing, so the returned user is
        // dropped; any other handling is left to BaseObserver.
        complete(lifecycleProvider, orderGoodsId, status, new BaseObserver<QWUserEntity>() {
            @Override
            protected void onSuccess(QWUserEntity userEntity) {
            }
        });
    }

    public static void complete(LifecycleProvider lifecycleProvider, int orderGoodsId, int status, Observer<BaseModel<QWUserEntity>> observer) {
        // subscribeOn moves the network call off the caller's thread, and observeOn makes every
        // callback of the given observer run on the main thread.
        QwHttpUtils.getHttp().complete(UserSession.getCurrentUserId(), orderGoodsId, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    // 推送获取tag
    public static void getJpushTag(LifecycleProvider lifecycleProvider) {
        QwHttpUtils.getHttp().tagCollect(UserSession.getCurrentUserId())
                .compose(RxSchedulers.<TagCollectVo>compose())
                .subscribe(new BaseObserver<TagCollectVo>() {
                    @Override
                    protected void onSuccess(TagCollectVo tagCollectVo) {
                        // A null response leaves the tags as they were: setTags is not called.
                        if (tagCollectVo != null) {
                            // Tags are appended group by group in this order: mock exam, panic
                            // buying, mock exam 5, appointment. Duplicates are kept, so groups
                            // [a], [b], null, [a] give [a, b, a].
                            ArrayList<String> tagList = new ArrayList<>();
                            if (tagCollectVo.getMockExam() != null && tagCollectVo.getMockExam().size() > 0) {
                                tagList.addAll(tagCollectVo.getMockExam());
                            }
                            if (tagCollectVo.getPanicBuying() != null && tagCollectVo.getPanicBuying().size() > 0) {
                                tagList.addAll(tagCollectVo.getPanicBuying());
                            }
                            if (tagCollectVo.getMockExam5() != null && tagCollectVo.getMockExam5().size() > 0) {
                                tagList.addAll(tagCollectVo.getMockExam5());
                            }
                            if (tagCollectVo.getComAppointment() != null && tagCollectVo.getComAppointment().size() > 0) {
                                tagList.addAll(tagCollectVo.getComAppointment());
                            }
                            // Throws ClassCastException if lifecycleProvider is not a Context. An
                            // empty list is still passed when all four groups are null or empty.
                            JpushTagManager.getInstance().setTags((Context) lifecycleProvider, tagList);
                        }
                    }
                });
    }

}
