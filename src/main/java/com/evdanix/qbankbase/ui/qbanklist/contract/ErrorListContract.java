/*
 * Declares the two sides of the wrong-answer list: a model that fetches the list and removes a
 * question's error entry, and a view that gets the list with its refresh flag, a failure with that
 * flag, and a removal callback.
 */
package com.evdanix.qbankbase.ui.qbanklist.contract;

import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.EmptyVo;
import com.evdanix.qbankbase.bean.ErrorListVo;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;

import io.reactivex.Observer;

public interface ErrorListContract {

    interface ErrorListView {
        void errorListSuccess(ErrorListVo vo, boolean refresh);

        void errorListFailure(boolean refresh);

        void removeSuccess();
    }

    interface ErrorListModel {
        /**
         * Both model calls take a FragmentEvent provider, so implementations tie each request to a
         * fragment's lifecycle.
         */
        void errorList(LifecycleProvider<FragmentEvent> provider, HashMap<String, Object> map, Observer<BaseModle<ErrorListVo>> observer);

        void removeTitleError(LifecycleProvider<FragmentEvent> provider, HashMap<String, Object> map, Observer<BaseModle<EmptyVo>> observer);
    }
}
