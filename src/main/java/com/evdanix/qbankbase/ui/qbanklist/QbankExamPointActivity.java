/*
 * Walks the exam-point tree through ExamPointListPresenter. path holds the opened points, and each
 * load asks for the children of the last one, or the top level, in the applied year. Tapping a
 * point with children pushes it and loads again, tapping a leaf opens its titles in
 * QbankAnswerActivity, and back pops one level before leaving. The year row is built from
 * listYear. A year chip first checks that year's top level, and year, path and the list are
 * replaced only when checkListSuccess receives points.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdanix.qbankbase.a.QbankConfig;
import com.evdanix.qbankbase.adpater.QbankExamPointAdapter;
import com.evdanix.qbankbase.adpater.QbankExamPointLev3Adapter;
import com.evdanix.qbankbase.bean.ExamPointVo;
import com.evdanix.qbankbase.bean.ListYearVo;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbase.ui.qbanklist.contract.ExamPointListContract;
import com.evdanix.qbankbase.ui.qbanklist.presenter.ExamPointListPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 考点: the exam-point tree, one level at a time (the last level shows the user's stars and opens
 * the practice), with a year filter that is checked for points before it is applied.
 */
public class QbankExamPointActivity extends QbankListActivity implements ExamPointListContract.ExamPointListView {
    private final ExamPointListPresenter presenter = new ExamPointListPresenter(this);
    private final QbankExamPointAdapter adapter = new QbankExamPointAdapter();
    private final QbankExamPointLev3Adapter lev3Adapter = new QbankExamPointLev3Adapter();
    /** The opened points, from the top level down. */
    private final List<ExamPointVo> path = new ArrayList<>();
    /**
     * The applied year, 0 for all; every loadPoints request uses it.
     */
    private int year;
    /**
     * The year a chip asked to check; it becomes year only in checkListSuccess.
     */
    private int checkingYear;
    /**
     * Kept so the chips can be redrawn with the new selection once a year is applied.
     */
    private List<ListYearVo.YearItem> years;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("考点练习");
        // One listener serves both adapters, since either one may be on screen.
        BaseQuickAdapter.OnItemClickListener listener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                ExamPointVo vo = (ExamPointVo) quickAdapter.getItem(position);
                if (vo == null) {
                    return;
                }
                if (isLeaf(vo)) {
                    Intent intent = new Intent(QbankExamPointActivity.this, QbankAnswerActivity.class);
                    // Source 2, keyed by the leaf point's id.
                    intent.putExtra("QBANK_PAPER_SOURCE", 2);
                    intent.putExtra("QBANK_PRIMARY_KEY", vo.getA());
                    startActivity(intent);
                } else {
                    path.add(vo);
                    loadPoints();
                }
            }
        };
        adapter.setOnItemClickListener(listener);
        lev3Adapter.setOnItemClickListener(listener);
        HashMap<String, Object> map = new HashMap<>();
        map.put("a", QbankConfig.getSubjectInfo().getSkuCode());
        map.put("b", QbankConfig.getSubjectInfo().getSubjectCode());
        map.put("c", 2);
        map.put("d", 0);
        // Unlike userMap, this map has no userId; "c" and "d" are fixed values sent with the year
        // request.
        presenter.listYear(this, map);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on each resume also covers the first show after onCreate, and brings the current
        // level back after returning from the answer screen.
        loadPoints();
    }

    /** A point without children is practised (its titles open in the answer screen). */
    private static boolean isLeaf(ExamPointVo vo) {
        // A null child count counts as a leaf, the same as 0.
        return vo.getC() == null || vo.getC() == 0;
    }

    /** The user, a sku, b subject, d the parent point ("0" = top level), e the year (0 = all). */
    private HashMap<String, Object> pointMap(String parent, int forYear) {
        HashMap<String, Object> map = userMap();
        map.put("d", parent);
        map.put("e", forYear);
        return map;
    }

    private void loadPoints() {
        showLoading();
        tvTitle.setText(path.isEmpty() ? "考点练习" : path.get(path.size() - 1).getB());
        // The parent is the id of the last opened point, or "0" at the top level.
        presenter.examPointList(this, pointMap(path.isEmpty() ? "0" : path.get(path.size() - 1).getA(), year));
    }

    @Override
    public void onBackPressed() {
        if (path.isEmpty()) {
            super.onBackPressed();
        } else {
            path.remove(path.size() - 1);
            loadPoints();
        }
    }

    @Override
    public void getExamPointListSuccess(List<ExamPointVo> list) {
        showPoints(list);
    }

    private void showPoints(List<ExamPointVo> list) {
        // The level is judged by its first item: if that is a leaf, the whole list goes to
        // lev3Adapter; a null or empty list uses the plain adapter and shows the empty text.
        boolean lev3 = list != null && !list.isEmpty() && isLeaf(list.get(0));
        if (lev3) {
            recyclerView.setAdapter(lev3Adapter);
            lev3Adapter.setNewData(list);
        } else {
            recyclerView.setAdapter(adapter);
            adapter.setNewData(list);
        }
        showEmpty(list == null || list.isEmpty());
    }

    @Override
    public void getExamPointListFailure() {
        showEmpty(true);
    }

    @Override
    public void getListYearSuccess(List<ListYearVo.YearItem> list) {
        showYears(list);
    }

    private void showYears(List<ListYearVo.YearItem> list) {
        years = list;
        llYear.removeAllViews();
        if (list == null || list.isEmpty()) {
            return;
        }
        // Each chip is marked against the applied year, so "全部" is selected while year is 0.
        addFilter(llYear, "全部", year == 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkYear(0);
            }
        });
        for (final ListYearVo.YearItem item : list) {
            addFilter(llYear, String.valueOf(item.getA()), year == item.getA(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkYear(item.getA());
                }
            });
        }
    }

    /** Asks for the top level of that year first; checkListSuccess applies it if it has points. */
    private void checkYear(int forYear) {
        checkingYear = forYear;
        presenter.checkExamPointList(this, pointMap("0", forYear));
    }

    @Override
    public void getListYearFailure() {
        // A failed year request leaves no filter row; the points still load with the current year.
        llYear.removeAllViews();
    }

    @Override
    public void checkListSuccess(List<ExamPointVo> list) {
        if (list == null || list.isEmpty()) {
            // An empty year leaves year, path and the shown list unchanged.
            Toast.makeText(this, "该年份暂无考点", Toast.LENGTH_SHORT).show();
            return;
        }
        // path is cleared because the checked list is a top level; it is shown as is, without
        // another request, and the chips are redrawn to mark the new year.
        year = checkingYear;
        path.clear();
        tvTitle.setText("考点练习");
        showPoints(list);
        showYears(years);
    }
}
