/*
 * Callback contract through which a view receives lists of TextDownBean items, with a second
 * method for a separate list.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import com.evdanix.textdown.TextDownBean;

import java.util.List;

public interface OfflineBeanView {
    void setDataToList(List<TextDownBean> list);


    void setTbookDataToList(List<TextDownBean> tbookBeans);
}
