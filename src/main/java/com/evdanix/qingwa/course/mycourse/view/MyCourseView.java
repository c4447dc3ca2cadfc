/*
 * Lists the calls the presenter uses to push goods, banners and the empty-view visibility into the
 * screen.
 */
package com.evdanix.qingwa.course.mycourse.view;

import com.evdanix.qwcore.entity.ADBannerEntity;
import com.evdanix.qwcore.entity.GoodsEntity;

import java.util.List;

public interface MyCourseView {
    void setListData(List<GoodsEntity> list);

    void setBannerData(List<ADBannerEntity> list);

    void setEmptyViewState(int state);
}
