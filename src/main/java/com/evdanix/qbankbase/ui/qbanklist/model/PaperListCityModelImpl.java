/*
 * Implements the city filter model: it fetches the CityList from ApiServiceProvider's service at
 * ApiUrls' base URL, bound to the activity's lifecycle. The request runs on the io scheduler and
 * the result reaches the observer on the main thread.
 */
package com.evdanix.qbankbase.ui.qbanklist.model;

import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.CityList;
import com.evdanix.qbankbase.c.ApiServiceProvider;
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListCityContract;
import com.evdanix.qbankbase.utils.ApiUrls;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PaperListCityModelImpl implements PaperListCityContract.PaperListCityModel {

    @Override
    public void paperListCity(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> map, Observer<BaseModle<CityList>> observer) {
        // The base URL is looked up on every call, so a change of server code applies to the next
        // request.
        ApiServiceProvider.getService().paperListCity(ApiUrls.getBaseUrl(), map)
                .compose(provider.<BaseModle<CityList>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
