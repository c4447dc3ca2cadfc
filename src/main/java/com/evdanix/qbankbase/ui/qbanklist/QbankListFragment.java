package com.evdanix.qbankbase.ui.qbanklist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.qbankbase.a.QbankConfig;
import com.evdanix.qbankbase.res.QbankIdRes;
import com.evdanix.qbankbase.res.QbankLayoutRes;
import com.evdanix.qingwa.gongkao.R;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.HashMap;
import java.util.List;

/**
 * The frame of the paged title lists (error list, collect list): reloads the first page each time
 * it is shown and asks for the next page at the end of the list.
 */
public abstract class QbankListFragment extends RxFragment {
    protected static final int PAGE_SIZE = 20;

    protected RecyclerView recyclerView;
    protected TextView tvEmpty;
    protected int page = 1;
    protected boolean hasMore;
    protected boolean loading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(QbankLayoutRes.qbank_fragment_list, container, false);
        recyclerView = view.findViewById(QbankIdRes.qbank_list_rv);
        tvEmpty = view.findViewById(QbankIdRes.qbank_list_tv_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1) && hasMore && !loading) {
                    page++;
                    load(false);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        load(true);
    }

    /** Requests page {@link #page}; refresh is true for the first page. */
    protected abstract void load(boolean refresh);

    /** The page request: the user, a = sku, b = subject, f = page, g = page size. */
    protected HashMap<String, Object> pageMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", QbankConfig.getUserId());
        map.put("a", QbankConfig.getSubjectInfo().getSkuCode());
        map.put("b", QbankConfig.getSubjectInfo().getSubjectCode());
        map.put("f", page);
        map.put("g", PAGE_SIZE);
        loading = true;
        return map;
    }

    /** The remove request: the user, a = the title ids. */
    protected HashMap<String, Object> titleMap(List<Long> titleIds) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", QbankConfig.getUserId());
        map.put("a", ids(titleIds));
        return map;
    }

    /** Title ids joined by ",", the key of a title list to answer or view. */
    protected static String ids(List<Long> titleIds) {
        return titleIds == null ? "" : TextUtils.join(",", titleIds);
    }

    protected void showEmpty(boolean empty, boolean failed) {
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        tvEmpty.setText(getString(failed ? R.string.qbank_load_failed : R.string.qbank_empty));
    }
}
