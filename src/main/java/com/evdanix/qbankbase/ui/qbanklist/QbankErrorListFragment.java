/*
 * Lists the user's wrongly answered title groups a page at a time through ErrorListPresenter and
 * the paging in QbankListFragment. Tapping a group offers to answer it again in
 * QbankAnswerActivity or to take it off the list, after which the list restarts from page 1. The
 * presenter reports back through errorListSuccess and errorListFailure, which clear the loading
 * flag that pageMap set.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdanix.qbankbase.adpater.QbankErrorListAdapter;
import com.evdanix.qbankbase.bean.ErrorListVo;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbase.ui.qbanklist.contract.ErrorListContract;
import com.evdanix.qbankbase.ui.qbanklist.presenter.ErrorListPresenter;

import java.util.List;

/** 错题本: the titles answered wrong, by paper type; a group can be done again or taken off the list. */
public class QbankErrorListFragment extends QbankListFragment implements ErrorListContract.ErrorListView {
    private final QbankErrorListAdapter adapter = new QbankErrorListAdapter();
    private final ErrorListPresenter presenter = new ErrorListPresenter(this);

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                final ErrorListVo.ErrorListItem item = adapter.getItem(position);
                if (item == null) {
                    return;
                }
                new AlertDialog.Builder(getContext()).setItems(new String[]{"重做", "移出错题本"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            redo(item);
                        } else {
                            // titleMap sends every title id of the group, comma-joined under "a";
                            // the list reloads in removeSuccess.
                            presenter.removeTitleError(QbankErrorListFragment.this, titleMap(item.getE()));
                        }
                    }
                }).show();
            }
        });
    }

    /** Source 6 (错题): the group's titles again, to be answered and marked on the spot. */
    private void redo(ErrorListVo.ErrorListItem item) {
        Intent intent = new Intent(getContext(), QbankAnswerActivity.class);
        intent.putExtra("QBANK_PAPER_SOURCE", 6);
        // The group's title ids, joined by commas, are the key the answer screen loads.
        intent.putExtra("QBANK_PRIMARY_KEY", ids(item.getE()));
        startActivity(intent);
    }

    @Override
    protected void load(boolean refresh) {
        // The fragment itself is passed to the presenter, not a lifecycle transformer as in the
        // collect list; pageMap is built here so it carries the current page.
        presenter.errorList(this, pageMap(), refresh);
    }

    @Override
    public void errorListSuccess(ErrorListVo vo, boolean refresh) {
        loading = false;
        List<ErrorListVo.ErrorListItem> list = vo == null ? null : vo.getAs();
        // A full page of 20 keeps paging on; any shorter or null page ends it.
        hasMore = list != null && list.size() >= PAGE_SIZE;
        if (refresh) {
            adapter.setNewData(list);
        } else if (list != null) {
            adapter.getData().addAll(list);
            adapter.notifyDataSetChanged();
        }
        // The empty text depends on the rows left after the merge, not on this page alone.
        showEmpty(adapter.getData().isEmpty(), false);
    }

    @Override
    public void errorListFailure(boolean refresh) {
        loading = false;
        if (refresh) {
            showEmpty(adapter.getData().isEmpty(), true);
        } else {
            // A failed later page undoes the page++ from the scroll listener, so the same page is
            // asked for on the next scroll to the end.
            page--;
        }
    }

    @Override
    public void removeSuccess() {
        Toast.makeText(getContext(), "已移出错题本", Toast.LENGTH_SHORT).show();
        page = 1;
        load(true);
    }
}
