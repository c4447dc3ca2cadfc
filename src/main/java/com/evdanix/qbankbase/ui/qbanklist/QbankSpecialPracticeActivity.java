/*
 * Shows the special-practice groups and, after a group is clicked, that group's practices in the
 * same RecyclerView by swapping adapters. The group field is the mode switch: while it is null the
 * group list shows, otherwise pageMap adds the group's number under "h". reload is overridden to
 * request through pagerPresenter.specialPractice, and results are routed by group to the matching
 * adapter. Back inside a group returns to the group list instead of closing the activity.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdanix.qbankbase.adpater.QbankSpecialPracticeAdapter;
import com.evdanix.qbankbase.adpater.QbankSpecialPracticeLev2Adapter;
import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.util.QbankConstants;

import java.util.HashMap;

/** 专项练习: the special-practice groups with their progress, and a group's practices. */
public class QbankSpecialPracticeActivity extends QbankPaperListActivity {
    private final QbankSpecialPracticeAdapter groupAdapter = new QbankSpecialPracticeAdapter();
    private final QbankSpecialPracticeLev2Adapter practiceAdapter = new QbankSpecialPracticeLev2Adapter();
    /**
     * The group now open; null while the group list is showing.
     */
    private PaperList.PaperListItem group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("专项练习");
        recyclerView.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                group = (PaperList.PaperListItem) groupAdapter.getItem(position);
                // A null item, for example from a position the adapter cannot resolve, leaves the
                // screen unchanged.
                if (group != null) {
                    tvTitle.setText(group.getPaperName());
                    recyclerView.setAdapter(practiceAdapter);
                    reload();
                }
            }
        });
    }

    @Override
    protected void reload() {
        // The old page number is emitted on restarts before page is set back to 1, so the new
        // request asks for the first page.
        restarts.onNext(page);
        page = 1;
        showLoading();
        pagerPresenter.specialPractice(this, pageMap());
    }

    @Override
    protected int paperType() {
        return QbankConstants.PaperType.specialPractice();
    }

    @Override
    protected HashMap<String, Object> pageMap() {
        HashMap<String, Object> map = super.pageMap();
        if (group != null) {
            map.put("h", group.getPaperNumber());
        }
        return map;
    }

    @Override
    public void sepecialPracticeScuccess(PaperList list) {
        // The adapter is chosen when the result arrives, from the value of group at that moment.
        showPage(group == null ? groupAdapter : practiceAdapter, list == null ? null : list.getAs());
    }

    @Override
    public void pagerListSuccess(PaperList list) {
        // Results from the inherited pager path get the same routing as special-practice results.
        sepecialPracticeScuccess(list);
    }

    @Override
    public void onBackPressed() {
        if (group == null) {
            super.onBackPressed();
        } else {
            // group is cleared before the reload so pageMap drops "h" and the result goes to
            // groupAdapter.
            group = null;
            tvTitle.setText("专项练习");
            recyclerView.setAdapter(groupAdapter);
            reload();
        }
    }
}
