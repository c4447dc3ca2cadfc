/*
 * Contract the presenter uses to push goods and banner lists to the screen and to read back the
 * lists currently shown for change comparison.
 */
package com.evdanix.qingwa.course.todaycourse.view;

import com.evdanix.qwcore.entity.ADBannerEntity;
import com.evdanix.qwcore.entity.GoodsEntity;

import java.util.ArrayList;
import java.util.List;

public interface TodayCourseView {

    void setListData(List<GoodsEntity> goodsEntities);

    void setBannerData(List<ADBannerEntity> bannerEntities);

    List<GoodsEntity> getRecycleViewData();

    ArrayList<ADBannerEntity> getRecycleBannerData();
}
