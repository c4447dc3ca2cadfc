/*
 * Lists papers the user has done, of one type, paged through the inherited list activity. The type
 * is read once from the QBANK_PAPERTYPE extra, defaulting to mixedPaper's -1. It is returned by
 * paperType() and given to the adapter. pageMap adds "i" = 1 to every page request.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import android.os.Bundle;

import com.evdanix.qbankbase.adpater.QbankTestRecordAdapter;
import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.util.QbankConstants;

import java.util.HashMap;

/**
 * 做题记录: the papers the user has done, of the type in QBANK_PAPERTYPE (all types when absent),
 * each to be continued or reported on.
 */
public class QbankTestRecordActivity extends QbankPaperListActivity {
    private final QbankTestRecordAdapter adapter = new QbankTestRecordAdapter();
    private int paperType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is read before super.onCreate, so any paperType() call during the inherited setup
        // returns the intent's value rather than the field's default 0.
        paperType = getIntent().getIntExtra("QBANK_PAPERTYPE", QbankConstants.PaperType.mixedPaper());
        super.onCreate(savedInstanceState);
        tvTitle.setText("做题记录");
        adapter.setPaperType(paperType);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int paperType() {
        return paperType;
    }

    @Override
    protected HashMap<String, Object> pageMap() {
        HashMap<String, Object> map = super.pageMap();
        // "i" = 1 is added on top of the inherited keys for every request, reloads included.
        map.put("i", 1);
        return map;
    }

    @Override
    public void pagerListSuccess(PaperList list) {
        showPage(adapter, list == null ? null : list.getAs());
    }
}
