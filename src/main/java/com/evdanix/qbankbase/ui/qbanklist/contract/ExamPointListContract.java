/*
 * Declares the two sides of the exam-point list and its year filter. The model yields the
 * ExampointListVo and ListYearVo wrappers, while the view's callbacks take plain lists of
 * ExamPointVo and YearItem. The list and the years each have their own success and failure
 * callback on the view.
 */
package com.evdanix.qbankbase.ui.qbanklist.contract;

import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.ExamPointVo;
import com.evdanix.qbankbase.bean.ExampointListVo;
import com.evdanix.qbankbase.bean.ListYearVo;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observer;

public interface ExamPointListContract {

    interface ExamPointListView {
        void getExamPointListSuccess(List<ExamPointVo> list);

        void getExamPointListFailure();

        void getListYearSuccess(List<ListYearVo.YearItem> list);

        void getListYearFailure();

        /** The list for a year filter being checked before it is applied. */
        void checkListSuccess(List<ExamPointVo> list);
    }

    interface ExamPointListModel {
        /**
         * Both calls take an ActivityEvent provider, so implementations tie the requests to an
         * activity's lifecycle.
         */
        void examPointList(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> map, Observer<BaseModle<ExampointListVo>> observer);

        void listYear(LifecycleProvider<ActivityEvent> provider, HashMap<String, Object> map, Observer<BaseModle<ListYearVo>> observer);
    }
}
