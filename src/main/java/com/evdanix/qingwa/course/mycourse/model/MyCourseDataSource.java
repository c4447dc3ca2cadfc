/*
 * Defines the data contract for the course screen: each method starts an asynchronous load of one
 * list and reports the result, or a failure, only through the callback it is given.
 */
package com.evdanix.qingwa.course.mycourse.model;

import com.evdanix.qwcore.entity.ADBannerEntity;
import com.evdanix.qwcore.entity.GoodsEntity;
import com.evdanix.qwcore.http.BaseCallBack;

import java.util.ArrayList;
import java.util.List;

public interface MyCourseDataSource {
    /**
     * 获取产品列表
     */
    void loadGoods(BaseCallBack<List<GoodsEntity>> callBack);

    /**
     * 获取banner
     */
    void loadBanners(BaseCallBack<ArrayList<ADBannerEntity>> callBack);
}
