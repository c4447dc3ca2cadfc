/*
 * Hosts the error list. It sets up the shared fragment layout with its title and a back button
 * that finishes the activity, then adds QbankErrorListFragment to the container. The fragment is
 * added only without saved state, because after recreation the fragment manager restores the
 * existing one; adding it again would put two copies in the container.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdanix.qbankbase.res.QbankIdRes;
import com.evdanix.qbankbase.res.QbankLayoutRes;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/** 错题本, opened by "<pkg>errorlist" / qbank://<host>:8888/errorlist. */
public class QbankErrorListActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QbankLayoutRes.qbank_activity_fragment);
        ((TextView) findViewById(QbankIdRes.qbank_tv_title)).setText("错题本");
        findViewById(QbankIdRes.qbank_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(QbankIdRes.qbank_fl_container, new QbankErrorListFragment())
                    .commit();
        }
    }
}
