/*
 * Loads today's course goods and banners for a view, first from the HTTP cache on the calling
 * thread and then from the network through the repository. Each network result is compared with
 * what the view already shows. The view is handed a list only when that list differs, and it is
 * cleared only when a fetch comes back empty or fails after data was shown. Before comparison,
 * each goods item gets a remaining-hours value derived from server time, so a changed hour count
 * also counts as new data. The view reference is checked before every update, and the comparison
 * helpers read the view's current lists.
 */
package com.evdanix.qingwa.course.todaycourse.presenter;

import com.evdanix.qingwa.course.todaycourse.repository.CourseDataSource;
import com.evdanix.qingwa.course.todaycourse.repository.CourseRepository;
import com.evdanix.qingwa.course.todaycourse.view.TodayCourseView;
import com.evdanix.qwcore.entity.ADBannerEntity;
import com.evdanix.qwcore.entity.GoodsEntity;
import com.evdanix.qwcore.entity.GoodsListEntity;
import com.evdanix.qwcore.helper.HttpCacheHelper;
import com.evdanix.qwcore.http.BaseCallBack;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.evdanix.qwcore.launch.CommonUtils;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TodayCoursePresenter {

    private TodayCourseView view;
    private CourseDataSource repository;

    public TodayCoursePresenter(TodayCourseView view) {
        this.view = view;
        repository = new CourseRepository();
    }

    //课程列表
    public void loadGoods(){
        repository.loadGoodsList(new BaseCallBack<List<GoodsEntity>>() {
            @Override
            public void onSuccess(List<GoodsEntity> list) {
                handleGoods(list);
            }

            // endHour is recomputed on every item before the comparison, so isSameGoods sees the
            // current remaining hours rather than those of the last load.
            public void handleGoods(List<GoodsEntity> list) {
                if (view != null) {
                    if (CommonUtils.isNotEmpty(list)) {
                        for (GoodsEntity goodsEntity : list) {
                            goodsEntity.setEndHour(
                                    toEndHour(goodsEntity.getEndDateTime()));
                        }
                    }
                    if (shouldUpdateGoods(list)) {
                        view.setListData(list);
                    }
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (view != null) {
                    // A failure is treated as an empty result: the view is cleared only if it
                    // already shows goods, and the error model is never read.
                    if (shouldUpdateGoods(null)) {
                        view.setListData(null);
                    }
                }
            }
        });
    }

    /**
     * 主线程本地加载缓存数据
     */
    public void loadGoodsSync() {
        // The key is built from the base URL, the commodity list path and an empty parameter map,
        // and the stored JSON is then read under that key.
        String key = HttpCacheHelper.buildCacheKey(QwHttpUtils.getBaseUrl()
                + "commodity/commodityList", new HashMap<String, String>());
        String data = HttpCacheHelper.getCache(key);
        Type type = new TypeToken<BaseModel<GoodsListEntity>>() {
        }.getType();
        // A missing cache entry leaves data null, which Gson turns into a null result, and the
        // check below catches it; malformed JSON throws instead.
        BaseModel<GoodsListEntity> resultBean = new Gson().fromJson(data, type);
        //没缓存
        if (resultBean == null || resultBean.getData() == null) {
            return;
        }
        // Uses the same merge as the network path but skips the end-hour computation and the
        // change comparison; an empty merge leaves the view as it is.
        List<GoodsEntity> goodsEntitys = repository.mergeGoodsList(resultBean.getData());
        if (view != null) {
            if (CommonUtils.isNotEmpty(goodsEntitys)) {
                view.setListData(goodsEntitys);
            }
        }
    }

    //今日轮播图
    public void loadBanners(){
        repository.loadBanners(new BaseCallBack<ArrayList<ADBannerEntity>>() {
            @Override
            public void onSuccess(ArrayList<ADBannerEntity> list) {
                handleBanners(list);
            }

            public void handleBanners(ArrayList<ADBannerEntity> list) {
                if (view != null) {
                    if (shouldUpdateBanners(list)) {
                        view.setBannerData(list);
                    }
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (view != null) {
                    if (shouldUpdateBanners(null)) {
                        view.setBannerData(null);
                    }
                }
            }
        });
    }

    /**
     * With a non-empty result, the view is updated only if the result differs from the shown list.
     * With an empty or null result, including failures, the view is cleared only when it currently
     * shows goods, so a first failed load leaves it untouched. The view must be non-null, and
     * callers check this first.
     */
    private boolean shouldUpdateGoods(List<GoodsEntity> goodsList) {
        if (CommonUtils.isNotEmpty(goodsList)) {
            return !isSameGoods(goodsList, view.getRecycleViewData());
        } else {//返回为空时 首次失败不更新
            return CommonUtils.isNotEmpty(view.getRecycleViewData());
        }
    }

    /**
     * Lists count as equal only when both are non-empty, equally long and match position by
     * position on id, overdue, state, status, activity name, name, price, activity price and end
     * hour. An empty list on either side always counts as different.
     */
    private boolean isSameGoods(List<GoodsEntity> newList, List<GoodsEntity> oldList) {
        if (!CommonUtils.isNotEmpty(newList) || !CommonUtils.isNotEmpty(oldList)
                || newList.size() != oldList.size()) {
            return false;
        }
        for (int i = 0; i < newList.size(); i++) {
            GoodsEntity newData = newList.get(i);
            GoodsEntity oldData = oldList.get(i);
            if (newData.getId() != oldData.getId()
                    || newData.getOverdue() != oldData.getOverdue()
                    || newData.getState() != oldData.getState()
                    || newData.getStatus() != oldData.getStatus()
                    || !CommonUtils.isEqual(newData.getActivityName(), oldData.getActivityName())
                    || !CommonUtils.isEqual(newData.getName(), oldData.getName())
                    || newData.getPrice() != oldData.getPrice()
                    || newData.getActivityPrice() != oldData.getActivityPrice()
                    || newData.getEndHour() != oldData.getEndHour()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as shouldUpdateGoods, applied to the banner list held by the view.
     */
    private boolean shouldUpdateBanners(ArrayList<ADBannerEntity> bannerList) {
        if (CommonUtils.isNotEmpty(bannerList)) {
            return !isSameBanners(bannerList, view.getRecycleBannerData());
        } else {//返回为空时 首次失败不更新
            return CommonUtils.isNotEmpty(view.getRecycleBannerData());
        }
    }

    /**
     * Banners are compared only by id at each position, so a change in any other banner field does
     * not trigger an update.
     */
    private boolean isSameBanners(ArrayList<ADBannerEntity> newList, ArrayList<ADBannerEntity> oldList) {
        if (!CommonUtils.isNotEmpty(newList) || !CommonUtils.isNotEmpty(oldList)
                || newList.size() != oldList.size()) {
            return false;
        }
        for (int i = 0; i < newList.size(); i++) {
            if (newList.get(i).getId() != oldList.get(i).getId()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gives whole hours from server time to the end time, truncated toward zero: 2.5 hours left
     * gives 2. Any gap under one hour in either direction truncates to 0 and is shown as 1, so 30
     * minutes left and 30 minutes past both give 1, while two hours past gives -2.
     */
    private int toEndHour(long endDateTime) {
        int time = (int) ((endDateTime - ServerTimeHelper.getServerTimeMillis()) / (1000 * 60 * 60));
        if (time == 0) {
            return 1;
        }
        return time;
    }
}
