package com.evdanix.tool_core.base;

import android.text.TextUtils;

import com.evdanix.qwcore.base.DFragment;

/**
 * qwcore's fragment base (layout, FBIF, the init sequence) with the log tag and log hooks of
 * tool_core's fragments.
 */
public abstract class BaseFragment extends DFragment {
    protected String tag;
    {
        String className = getClass().getSimpleName();
        tag = TextUtils.isEmpty(className) ? "BaseFragment" : className;
    }

    protected abstract void v(Object msg);
    protected abstract void d(Object msg);
    protected abstract void i(Object msg);
    protected abstract void e(Object msg);
    protected abstract void w(Object msg);
}
