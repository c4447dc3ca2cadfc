/*
 * Fetches the commodity list and the banner list over two different HTTP clients and passes each
 * result to a presenter callback. Goods arrive as separate up and down lists, which mergeGoodsList
 * joins into one list; the presenter uses the same merge for cached data. Both requests go through
 * RxSchedulers.compose before subscribing, and failures are forwarded to the callback's
 * onException.
 */
package com.evdanix.qingwa.course.todaycourse.repository;

import com.evdanix.qwcore.entity.ADBannerEntity;
import com.evdanix.qwcore.entity.GoodsEntity;
import com.evdanix.qwcore.entity.GoodsListEntity;
import com.evdanix.qwcore.entity.KeTangBaseModle;
import com.evdanix.qwcore.helper.ApplicationHolder;
import com.evdanix.qwcore.helper.QingwaSettings;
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

/**
 * <p>
 * 课程本地数据和网络数据实现类
 */
public class CourseRepository implements CourseDataSource {

    @Override
    public void loadGoodsList(final BaseCallBack<List<GoodsEntity>> callBack) {
        QwHttpUtils.getHttp()
                .commodityList()
                .compose(RxSchedulers.<BaseModel<GoodsListEntity>>compose())
                .subscribe(new BaseObserver<GoodsListEntity>() {

                    @Override
                    protected void onSuccess(GoodsListEntity entity) {
                        handleGoodsList(entity);
                    }

                    protected void handleGoodsList(GoodsListEntity entity) {
                        // Success is delivered already merged, so callers never see the two-part
                        // structure.
                        callBack.onSuccess(mergeGoodsList(entity));
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        callBack.onException(baseModel);
                    }
                });
    }

    /**
     * 合并上架和下架课程列表
     */
    @Override
    public List<GoodsEntity> mergeGoodsList(GoodsListEntity entity) {
        // The merged list is a new one on every call, but it holds the entities of the given
        // entity, and this method changes them.
        List<GoodsEntity> list = new ArrayList<>();
        list.clear();
        List<GoodsEntity> upList = entity.getUpCommodityList();
        List<GoodsEntity> downList = entity.getDownCommodityList();
        //加入上架课程
        if (CommonUtils.isNotEmpty(upList)) {
            // Only the first up item gets goods_status 1 and the first down item gets 2, marking
            // where each part starts in the merged list. Up items always come before down items.
            upList.get(0).setGoods_status(1);
            list.addAll(upList);
        }
        //加入下架课程
        if (CommonUtils.isNotEmpty(downList)) {
            downList.get(0).setGoods_status(2);
            list.addAll(downList);
        }
        return list;
    }

    @Override
    public void loadBanners(final BaseCallBack<ArrayList<ADBannerEntity>> callBack) {
        KeTangHttpUtils.getHttp()
                .getAppbannerFindbannerlist(CommonUtils.getAppType(ApplicationHolder.getApplication()),
                        QingwaSettings.getSkuCode(), 2)
                .compose(RxSchedulers.<KeTangBaseModle<ArrayList<ADBannerEntity>>>compose())
                .subscribe(new KeTangObserver<ArrayList<ADBannerEntity>>() {

                    @Override
                    protected void onSuccess(ArrayList<ADBannerEntity> list) {
                        handleBannerList(list);
                    }

                    protected void handleBannerList(ArrayList<ADBannerEntity> list) {
                        callBack.onSuccess(list);
                    }

                    @Override
                    protected void onException(KeTangBaseModle baseModel) {
                        super.onException(baseModel);
                        // After the base handling runs, the callback receives null instead of the
                        // banner error model; the presenter does not read it.
                        callBack.onException(null);
                    }
                });
    }
}
