/*
 * Loads chapters with their test grids into a QbankXqAdapter on every resume, so coming back from
 * a test refetches them. The adapter is built once in onCreate from the QBANK_CHAPTER_MODE extra.
 * onResume reads that mode back to choose the "c" request value. The model is called directly with
 * an inline observer that fills the adapter and toggles the empty view.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import android.os.Bundle;

import com.evdanix.qbankbase.adpater.QbankXqAdapter;
import com.evdanix.qbankbase.bean.XqListVo;
import com.evdanix.qbankbase.observer.BaseObserver2;
import com.evdanix.qbankbase.ui.qbanklist.contract.XqListContract;
import com.evdanix.qbankbase.ui.qbanklist.model.XqListModelImpl;

import java.util.HashMap;
import java.util.List;

/**
 * 消灭你的: chapters with a grid of their tests. In xq mode (QBANK_CHAPTER_MODE false, the default)
 * a test opens only once the tests before it are done; chapter mode opens all.
 */
public class QbankXqActivity extends QbankListActivity {
    private final XqListContract.XqListModel model = new XqListModelImpl();
    private QbankXqAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("消灭你的");
        // onCreate runs before onResume, so the adapter already exists when onResume reads its
        // mode.
        adapter = new QbankXqAdapter(getIntent().getBooleanExtra("QBANK_CHAPTER_MODE", false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoading();
        HashMap<String, Object> map = userMap();
        // "c" is 1 in chapter mode and 2 in xq mode.
        map.put("c", adapter.getChapterMode() ? 1 : 2);
        model.xqList(this, map, new BaseObserver2<XqListVo>(this) {
            @Override
            public void onSuccess(XqListVo vo) {
                List<XqListVo.AsBeanX> list = vo == null ? null : vo.getAs();
                // The element type is dropped with a raw List cast; a null list is passed through,
                // and the empty view is then shown.
                adapter.setNewData((List) list);
                showEmpty(list == null || list.isEmpty());
            }

            @Override
            public void onFailure(int code, String message, String detail) {
                // The BaseObserver2 handling runs first, then the empty view is shown; the adapter
                // keeps whatever data it held before.
                super.onFailure(code, message, detail);
                showEmpty(true);
            }
        });
    }
}
