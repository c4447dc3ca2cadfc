/*
 * Data access for the today course page: asynchronous goods and banner loads that report through
 * callbacks, plus a synchronous merge of a two-part goods result into one list.
 */
package com.evdanix.qingwa.course.todaycourse.repository;

import com.evdanix.qwcore.entity.ADBannerEntity;
import com.evdanix.qwcore.entity.GoodsEntity;
import com.evdanix.qwcore.entity.GoodsListEntity;
import com.evdanix.qwcore.http.BaseCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 数据访问层接口
 */
public interface CourseDataSource {
    void loadGoodsList(BaseCallBack<List<GoodsEntity>> callBack);

    List<GoodsEntity> mergeGoodsList(GoodsListEntity listEntity);

    void loadBanners(BaseCallBack<ArrayList<ADBannerEntity>> callBack);
}
