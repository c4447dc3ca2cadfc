/*
 * Presenter connecting an OfflineBeanView to TextDownQueryHelper: loadByClassId passes the
 * chapter-grouped course-ware list to setDataToList, and loadByClassType passes the type 1 list to
 * setTbookDataToList. Both queries may also mark stale rows finished in the database.
 */
package com.evdanix.duia_offline.ui.offlinecache.presenter;

import com.evdanix.duia_offline.ui.offlinecache.data.TextDownQueryHelper;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineBeanView;
import com.evdanix.textdown.TextDownBean;

import java.util.List;

public class TextDownPresenter {
    OfflineBeanView view;
    TextDownQueryHelper model;

    public TextDownPresenter(OfflineBeanView view) {
        this.view = view;
        this.model = new TextDownQueryHelper();
    }

    public void loadByClassId(String classId) {
        List<TextDownBean> textDownBeans = model.getTextDownBeansByClassId(classId);
        view.setDataToList(textDownBeans);
    }
    public void loadByClassType(int classType) {
        List<TextDownBean> textDownBeans = model.getTbookBeansByClassType(classType);
        view.setTbookDataToList(textDownBeans);
    }
}
