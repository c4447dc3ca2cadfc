/*
 * Declares the paged paper-list source and its view. The view has one callback for plain paper
 * pages and one for special-practice pages, both taking a PaperList. The model offers the page
 * request in two overloads that differ only in how the lifecycle binding is supplied.
 */
package com.evdanix.qbankbase.ui.qbanklist.contract;

import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.PaperList;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

import io.reactivex.Observer;

public interface PaperListPagerContract {

    interface PaperListPagerView {
        void pagerListSuccess(PaperList list);

        void sepecialPracticeScuccess(PaperList list);
    }

    interface PaperListPagerModel {
        void pagerList(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> map, Observer<BaseModle<PaperList>> observer);

        /**
         * The transformer overload takes the binding from the caller; PaperListPagerModelImpl's
         * provider overload builds one with bindToLifecycle and delegates here.
         */
        void pagerList(LifecycleTransformer<BaseModle<PaperList>> transformer, HashMap<String, Object> map, Observer<BaseModle<PaperList>> observer);
    }
}
