/*
 * Lists the user's collected title groups a page at a time through CollectListPresenter and the
 * paging in QbankListFragment. Tapping a group offers to view its analysis in QbankAnswerActivity
 * or to remove it from the collection. Replies come back through collectListSuccess and
 * collectListFailure, which clear the loading flag that pageMap set. A successful removal restarts
 * the list from page 1.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdanix.qbankbase.adpater.QbankCollectListAdapter;
import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.CollectListVo;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbase.ui.qbanklist.contract.CollectListContract;
import com.evdanix.qbankbase.ui.qbanklist.presenter.CollectListPresenter;

import java.util.List;

/** 收藏: the collected titles, by paper type; a group can be viewed with its analysis or un-collected. */
public class QbankCollectListFragment extends QbankListFragment implements CollectListContract.CollectListView {
    private final QbankCollectListAdapter adapter = new QbankCollectListAdapter();
    private final CollectListPresenter presenter = new CollectListPresenter(this);

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                final CollectListVo.CollectListItem item = adapter.getItem(position);
                if (item == null) {
                    return;
                }
                new AlertDialog.Builder(getContext()).setItems(new String[]{"查看解析", "取消收藏"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            view(item);
                        } else {
                            // titleMap joins all the group's title ids into "a", so the removal
                            // covers every title in the group; the list is refreshed in
                            // removeSuccess.
                            presenter.removeCollect(QbankCollectListFragment.this, titleMap(item.getE()));
                        }
                    }
                }).show();
            }
        });
    }

    /** Source 7 (收藏): the group's titles with their right answers and analysis. */
    private void view(CollectListVo.CollectListItem item) {
        Intent intent = new Intent(getContext(), QbankAnswerActivity.class);
        intent.putExtra("QBANK_PAPER_SOURCE", 7);
        // The same comma-joined id string goes in as both the primary key and the collect paper
        // id.
        intent.putExtra("QBANK_PRIMARY_KEY", ids(item.getE()));
        intent.putExtra("QBANK_COLLECT_PAPER_ID", ids(item.getE()));
        intent.putExtra("QBANK_COLLECT_PAPER_TYPE_CODE", item.getC());
        intent.putExtra("QBANK_IS_BROWSE", true);
        startActivity(intent);
    }

    @Override
    protected void load(boolean refresh) {
        // pageMap reads page and sets loading, so it is built at call time, after onResume or the
        // scroll listener has moved page; bindToLifecycle ties the request to this fragment.
        presenter.collectList(this.<BaseModle<CollectListVo>>bindToLifecycle(), pageMap(), refresh);
    }

    @Override
    public void collectListSuccess(CollectListVo vo, boolean refresh) {
        loading = false;
        List<CollectListVo.CollectListItem> list = vo == null ? null : vo.getAs();
        // A full page suggests more may follow: 20 items keep paging on, while 13 items or a null
        // list stop it.
        hasMore = list != null && list.size() >= PAGE_SIZE;
        if (refresh) {
            adapter.setNewData(list);
        } else if (list != null) {
            adapter.getData().addAll(list);
            adapter.notifyDataSetChanged();
        }
        // The empty text shows only when no rows are left after the merge, so an empty later page
        // never hides rows already loaded.
        showEmpty(adapter.getData().isEmpty(), false);
    }

    @Override
    public void collectListFailure(boolean refresh) {
        loading = false;
        if (refresh) {
            showEmpty(adapter.getData().isEmpty(), true);
        } else {
            // A failed later page steps page back, so the next scroll to the end asks for the same
            // page again instead of skipping it; a failed first page keeps the old rows and shows
            // the failed text only if there are none.
            page--;
        }
    }

    @Override
    public void removeSuccess() {
        Toast.makeText(getContext(), "已取消收藏", Toast.LENGTH_SHORT).show();
        // page is reset before load(true) so the reloaded list starts at page 1.
        page = 1;
        load(true);
    }
}
