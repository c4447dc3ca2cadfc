/*
 * Shows chapter practice in two levels on one RecyclerView: first the chapters, then the tests of
 * a tapped chapter. The chapter field decides the level. pageMap adds the chapter's paper number
 * under "h", pagerListSuccess picks the adapter for the page, and back steps up a level before it
 * leaves. Paging, the reload on each resume and the dropping of stale replies come from
 * QbankPaperListActivity.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdanix.qbankbase.adpater.QbankChapterTestAdapter;
import com.evdanix.qbankbase.adpater.QbankChapterTestLev2Adapter;
import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.util.QbankConstants;

import java.util.HashMap;

/** 章节练习: the chapters, and in a chapter its tests (start, continue or report). */
public class QbankChapterTestActivity extends QbankPaperListActivity {
    private final QbankChapterTestAdapter chapterAdapter = new QbankChapterTestAdapter();
    private final QbankChapterTestLev2Adapter testAdapter = new QbankChapterTestLev2Adapter();
    private PaperList.PaperListItem chapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("章节练习");
        recyclerView.setAdapter(chapterAdapter);
        chapterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // chapter is set before reload, so the first request already carries "h" and its
                // reply goes to testAdapter.
                chapter = chapterAdapter.getItem(position);
                if (chapter != null) {
                    tvTitle.setText(chapter.getPaperName());
                    recyclerView.setAdapter(testAdapter);
                    reload();
                }
            }
        });
    }

    @Override
    protected int paperType() {
        return QbankConstants.PaperType.chapterTest();
    }

    @Override
    protected HashMap<String, Object> pageMap() {
        HashMap<String, Object> map = super.pageMap();
        if (chapter != null) {
            map.put("h", chapter.getPaperNumber());
        }
        return map;
    }

    @Override
    public void pagerListSuccess(PaperList list) {
        // A null PaperList reaches showPage as a null list, which empties the adapter on page 1
        // and shows the empty text.
        showPage(chapter == null ? chapterAdapter : testAdapter, list == null ? null : list.getAs());
    }

    @Override
    public void onBackPressed() {
        if (chapter == null) {
            super.onBackPressed();
        } else {
            // Clearing chapter first makes the reload ask for chapters without "h" and send the
            // reply to chapterAdapter.
            chapter = null;
            tvTitle.setText("章节练习");
            recyclerView.setAdapter(chapterAdapter);
            reload();
        }
    }
}
