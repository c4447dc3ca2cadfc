/*
 * Declares the single callback through which the presenter delivers loaded chapters to the screen.
 */
package com.evdanix.duia_timetable.activity.addofflinecache.view;

import com.evdanix.duia_timetable.entity.ChapterBean;

import java.util.List;

/**
 * 添加章节离线缓存的视图接口
 */

public interface AddOfflineCacheView {

    void setListData(List<ChapterBean> list);
}
