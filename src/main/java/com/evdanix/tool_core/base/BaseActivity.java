package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;

import com.evdanix.qwcore.base.BaseLogActivity;
import com.evdanix.qwcore.base.ViewLifecycle;

/**
 * Sets the layout of getCreateViewLayoutId and then runs initDataBeforeView, findView, initView,
 * initDataAfterView and initListener, in that order.
 */
public abstract class BaseActivity extends BaseLogActivity implements ViewLifecycle {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = null;
        if (getCreateViewLayoutId() > 0) {
            root = getLayoutInflater().inflate(getCreateViewLayoutId(), null);
            setContentView(root);
        }
        initDataBeforeView();
        findView(root, savedInstanceState);
        initView(root, savedInstanceState);
        initDataAfterView();
        initListener();
    }

    /**
     * findViewById for activities.
     */
    public final <T extends View> T FBIA(@IdRes int id) {
        return findViewById(id);
    }
}
