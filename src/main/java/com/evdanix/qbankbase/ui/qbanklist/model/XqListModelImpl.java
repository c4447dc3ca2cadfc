/*
 * Implements the xq chapter list model: it fetches XqListVo at ApiUrls' base URL, bound to the
 * activity's lifecycle, runs the request on the io scheduler and delivers the result on the main
 * thread.
 */
package com.evdanix.qbankbase.ui.qbanklist.model;

import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.XqListVo;
import com.evdanix.qbankbase.c.ApiServiceProvider;
import com.evdanix.qbankbase.ui.qbanklist.contract.XqListContract;
import com.evdanix.qbankbase.utils.ApiUrls;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class XqListModelImpl implements XqListContract.XqListModel {

    @Override
    public void xqList(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> map, Observer<BaseModle<XqListVo>> observer) {
        // The map comes straight from the caller; QbankXqActivity fills it with userMap plus "c".
        ApiServiceProvider.getService().xqList(ApiUrls.getBaseUrl(), map)
                .compose(provider.<BaseModle<XqListVo>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
