package com.evdanix.qbankbase.ui.qbanklist;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdanix.qbankbase.bean.BaseModle;
import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListPagerContract;
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListPagerPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;

import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

/**
 * A paged paper list (app/paper/list): the first page comes again each time the screen is shown,
 * so states changed by answering are current; later pages are asked for at the end of the list.
 */
public abstract class QbankPaperListActivity extends QbankListActivity implements PaperListPagerContract.PaperListPagerView {
    protected final PaperListPagerPresenter pagerPresenter = new PaperListPagerPresenter(this);
    protected int page = 1;
    private boolean hasMore;
    private boolean loading;
    /** Emits the page given up each time the list starts again, so that a reply still on its way is dropped. */
    protected final PublishSubject<Object> restarts = PublishSubject.create();

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    protected void reload() {
        restarts.onNext(page);
        page = 1;
        showLoading();
        loading = true;
        pagerPresenter.pagerListWithTransformer(untilRestart(), pageMap());
    }

    @Override
    protected void onLoadMore() {
        if (hasMore && !loading) {
            page++;
            loading = true;
            pagerPresenter.pagerListWithTransformer(untilRestart(), pageMap());
        }
    }

    /** Lets a page's reply through until the list starts again or the screen is destroyed. */
    private LifecycleTransformer<BaseModle<PaperList>> untilRestart() {
        return RxLifecycle.bind(restarts.mergeWith(lifecycle().filter(new Predicate<ActivityEvent>() {
            @Override
            public boolean test(ActivityEvent event) {
                return event == ActivityEvent.DESTROY;
            }
        })));
    }

    /**
     * The user, a sku, b subject, c paper type, f page, g page size; the screens add d city, e year,
     * h parent (a chapter or special group) and i = 1 for the user's own records.
     */
    protected HashMap<String, Object> pageMap() {
        HashMap<String, Object> map = userMap();
        map.put("c", paperType());
        map.put("f", page);
        map.put("g", PAGE_SIZE);
        return map;
    }

    protected abstract int paperType();

    /** Shows a page in the given adapter's data. */
    @SuppressWarnings("unchecked")
    protected void showPage(BaseQuickAdapter adapter, List list) {
        loading = false;
        hasMore = list != null && list.size() >= PAGE_SIZE;
        if (page == 1) {
            adapter.setNewData(list);
        } else if (list != null) {
            adapter.getData().addAll(list);
            adapter.notifyDataSetChanged();
        }
        showEmpty(adapter.getData().isEmpty());
    }

    @Override
    public void sepecialPracticeScuccess(PaperList list) {
    }
}
