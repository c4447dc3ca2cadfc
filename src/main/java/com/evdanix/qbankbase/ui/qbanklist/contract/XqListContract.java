/*
 * Declares the model side of the xq chapter list, a single call fetching XqListVo bound to an
 * activity's lifecycle.
 */
package com.evdanix.qbankbase.ui.qbanklist.contract;

import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.XqListVo;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

import io.reactivex.Observer;

public interface XqListContract {

    interface XqListModel {
        void xqList(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> map, Observer<BaseModle<XqListVo>> observer);
    }
}
