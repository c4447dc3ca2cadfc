/*
 * Hosts the collect list. It sets up the shared fragment layout with its title and a back button
 * that finishes the activity, then adds QbankCollectListFragment to the container. The fragment is
 * added only when there is no saved state: after recreation the fragment manager restores the one
 * already added, and adding it again would stack a second copy.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdanix.qbankbase.res.QbankIdRes;
import com.evdanix.qbankbase.res.QbankLayoutRes;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/** 收藏, opened by "<pkg>collectlist" / qbank://<host>:8888/collectlist. */
public class QbankCollectListActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QbankLayoutRes.qbank_activity_fragment);
        ((TextView) findViewById(QbankIdRes.qbank_tv_title)).setText("我的收藏");
        findViewById(QbankIdRes.qbank_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(QbankIdRes.qbank_fl_container, new QbankCollectListFragment())
                    .commit();
        }
    }
}
