/*
 * Declares the year filter source for paper lists. The model fetches a ListYearVo bound to an
 * activity's lifecycle. The view gets the year items on success and a bare callback on failure.
 */
package com.evdanix.qbankbase.ui.qbanklist.contract;

import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.ListYearVo;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observer;

public interface PaperListYearContract {

    interface PaperListYearView {
        void getPaperListYearSuccess(List<ListYearVo.YearItem> list);

        void getPaperListYearFailure();
    }

    interface PaperListYearModel {
        void paperListYear(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> map, Observer<BaseModle<ListYearVo>> observer);
    }
}
