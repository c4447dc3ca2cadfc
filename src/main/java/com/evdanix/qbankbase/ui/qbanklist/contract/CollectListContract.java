/*
 * Declares the two sides of the collection list. The model fetches a page through a
 * caller-supplied LifecycleTransformer and removes entries bound to a fragment's lifecycle. The
 * view receives a result or failure along with the caller's refresh flag, plus a callback after a
 * removal.
 */
package com.evdanix.qbankbase.ui.qbanklist.contract;

import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.CollectListVo;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;

import io.reactivex.Observer;

public interface CollectListContract {

    interface CollectListView {
        void collectListSuccess(CollectListVo vo, boolean refresh);

        void collectListFailure(boolean refresh);

        void removeSuccess();
    }

    interface CollectListModel {
        /**
         * The transformer parameter lets the caller supply the lifecycle binding, whereas
         * removeCollect derives it from a FragmentEvent provider.
         */
        void collectList(LifecycleTransformer<BaseModle<CollectListVo>> transformer, HashMap<String, Object> map, Observer<BaseModle<CollectListVo>> observer);

        void removeCollect(LifecycleProvider<FragmentEvent> provider, HashMap<String, Object> map, Observer<BaseModle<Object>> observer);
    }
}
