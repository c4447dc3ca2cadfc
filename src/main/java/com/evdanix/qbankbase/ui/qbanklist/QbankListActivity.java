/*
 * Gives the question-bank list activities their shared screen. It inflates the list layout, keeps
 * the title, city row, year row, list and empty text in protected fields for subclasses, and
 * routes the back text to onBackPressed so that subclass overrides which step back a level apply
 * to it too. Scrolling down to the end calls onLoadMore, which does nothing here and is overridden
 * by the paged lists. userMap starts each request map, and addFilter builds the chips of the
 * filter rows.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.a.QbankConfig;
import com.evdanix.qbankbase.res.QbankIdRes;
import com.evdanix.qbankbase.res.QbankLayoutRes;
import com.evdanix.qingwa.gongkao.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.HashMap;

/**
 * The frame of the question-bank list screens: a title, optional city and year filter rows, a
 * list that asks for the next page at its end, and an empty / loading text.
 */
public abstract class QbankListActivity extends RxAppCompatActivity {
    /**
     * The page size sent with paged requests; QbankPaperListActivity treats a page this full as a
     * sign that more may follow.
     */
    protected static final int PAGE_SIZE = 20;

    protected TextView tvTitle;
    protected LinearLayout llCity;
    protected LinearLayout llYear;
    protected RecyclerView recyclerView;
    protected TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QbankLayoutRes.qbank_activity_list);
        tvTitle = findViewById(QbankIdRes.qbank_tv_title);
        llCity = findViewById(QbankIdRes.qbank_list_ll_city);
        llYear = findViewById(QbankIdRes.qbank_list_ll_year);
        recyclerView = findViewById(QbankIdRes.qbank_list_rv);
        tvEmpty = findViewById(QbankIdRes.qbank_list_tv_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) being false
                // means the bottom is reached; this can fire on several scroll events in a row, so
                // overrides of onLoadMore must guard against repeats.
                if (dy > 0 && !view.canScrollVertically(1)) {
                    onLoadMore();
                }
            }
        });
        findViewById(QbankIdRes.qbank_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** Called when the list is scrolled to its end. */
    protected void onLoadMore() {
    }

    protected void showLoading() {
        tvEmpty.setVisibility(View.VISIBLE);
        // The empty text doubles as the loading text; showEmpty replaces it.
        tvEmpty.setText(getString(R.string.qbank_loading));
    }

    protected void showEmpty(boolean empty) {
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The text is reset even when hidden, so the loading text never reappears on a later show.
        tvEmpty.setText(getString(R.string.qbank_empty));
    }

    /** The user, a = sku, b = subject: the start of the list requests. */
    protected HashMap<String, Object> userMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", QbankConfig.getUserId());
        map.put("a", QbankConfig.getSubjectInfo().getSkuCode());
        map.put("b", QbankConfig.getSubjectInfo().getSubjectCode());
        return map;
    }

    /** Adds a filter chip to a filter row. */
    protected TextView addFilter(LinearLayout row, String label, boolean selected, View.OnClickListener listener) {
        TextView chip = new TextView(this);
        chip.setText(label);
        chip.setPadding(30, 16, 30, 16);
        // Selected chips take the main colour and the others the text colour; the padding values
        // are in pixels.
        chip.setTextColor(ContextCompat.getColor(this, selected ? R.color.qbank_color_main : R.color.qbank_color_text));
        chip.setOnClickListener(listener);
        row.addView(chip);
        return chip;
    }
}
