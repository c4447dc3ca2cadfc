/*
 * Sits between the course screen and its data source. loadGoods and loadBanners start network
 * loads and push their results into the view, while loadGoodsSync fills the list from a locally
 * cached goods response. The view is held from construction. Results go through setListData,
 * setBannerData and setEmptyViewState, and these calls are how the fragment learns that each load
 * has arrived.
 */
package com.evdanix.qingwa.course.mycourse.presenter;

import android.view.View;

import com.evdanix.qingwa.course.mycourse.model.MyCourseDataSource;
import com.evdanix.qingwa.course.mycourse.model.MyCourseDataSourceImpl;
import com.evdanix.qingwa.course.mycourse.view.MyCourseView;
import com.evdanix.qwcore.entity.ADBannerEntity;
import com.evdanix.qwcore.entity.GoodsEntity;
import com.evdanix.qwcore.helper.HttpCacheHelper;
import com.evdanix.qwcore.helper.UserSession;
import com.evdanix.qwcore.http.BaseCallBack;
import com.evdanix.qwcore.http.BaseModel;
import com.evdanix.qwcore.http.QwHttpUtils;
import com.evdanix.qwcore.launch.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCoursePresenter {
    /**
     * The data source is created here and cannot be replaced from outside, so every load goes
     * through MyCourseDataSourceImpl.
     */
    private MyCourseDataSource model = new MyCourseDataSourceImpl();
    private MyCourseView view;

    public MyCoursePresenter(MyCourseView view) {
        this.view = view;
    }

    public void loadGoods() {
        model.loadGoods(new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                deliverGoods((List<GoodsEntity>) o);
            }

            public void deliverGoods(List<GoodsEntity> list) {
                if (view != null) {
                    view.setListData(list);
                    // setListData runs even for an empty or null list, so the view always gets the
                    // latest result. Only the empty-view visibility depends on whether the list
                    // has items.
                    if (CommonUtils.isNotEmpty(list)) {
                        view.setEmptyViewState(View.GONE);
                    } else {
                        view.setEmptyViewState(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                // A failed load gives the view a null list and shows the empty view.
                view.setListData(null);
                view.setEmptyViewState(View.VISIBLE);
            }
        });
    }

    /**
     * 加载缓存数据,先来缓存数据，然后再来网络数据
     */
    public void loadGoodsSync() {
        // Any exception, such as malformed cached JSON, is swallowed here, so a bad cache leaves
        // the screen for the network load to fill.
        try {
            // The cache key is built from this URL and the userId parameter. Both have to match
            // what the cached goods response was stored under, or the lookup finds nothing.
            String url = QwHttpUtils.getBaseUrl() + "commodity/myCommodity";
            Map param = new HashMap();
            param.put("userId", "" + UserSession.getCurrentUserId());
            String key = HttpCacheHelper.buildCacheKey(url, param);
            String cacheData = HttpCacheHelper.getCache(key);
            Gson gson = new Gson();
            // The TypeToken keeps the generic type so Gson can build BaseModel<List<GoodsEntity>>.
            // A null or empty cache string makes fromJson return null, which leads to the empty
            // view below.
            BaseModel<List<GoodsEntity>> cacheBean = gson.fromJson(cacheData, new TypeToken<BaseModel<List<GoodsEntity>>>() {
            }.getType());
            if (cacheBean != null && cacheBean.getData() != null) {
                List<GoodsEntity> list = cacheBean.getData();
                if (view != null) {
                    // Unlike loadGoods, an empty cached list only shows the empty view and leaves
                    // the adapter as it is.
                    if (!CommonUtils.isNotEmpty(list)) {
                        view.setEmptyViewState(View.VISIBLE);
                    } else {
                        view.setEmptyViewState(View.GONE);
                        view.setListData(list);
                    }
                }
            } else {
                view.setEmptyViewState(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    public void loadBanners() {
        model.loadBanners(new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                deliverBanners((ArrayList<ADBannerEntity>) o);
            }

            public void deliverBanners(ArrayList<ADBannerEntity> list) {
                if (view != null) {
                    view.setBannerData(list);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                // Banner results are passed on as they are, including null on failure. The call is
                // skipped only when there is no view.
                if (view != null) {
                    view.setBannerData(null);
                }
            }
        });
    }
}
