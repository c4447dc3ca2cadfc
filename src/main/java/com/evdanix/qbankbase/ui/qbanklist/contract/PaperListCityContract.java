/*
 * Declares the city filter source for paper lists. The model fetches a CityList bound to an
 * activity's lifecycle. The view has only a success callback taking the cities, with no failure
 * callback.
 */
package com.evdanix.qbankbase.ui.qbanklist.contract;

import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.CityList;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observer;

public interface PaperListCityContract {

    interface PaperListCityView {
        void getPaperListCitySuccess(List<CityList.City> list);
    }

    interface PaperListCityModel {
        void paperListCity(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> map, Observer<BaseModle<CityList>> observer);
    }
}
