/*
 * Base activity that sets a per-class log tag in an instance initializer before any constructor
 * body runs. It falls back to a constant when getSimpleName is empty, as for anonymous classes,
 * and leaves five log levels to subclasses.
 */
package com.evdanix.qwcore.base;

import android.text.TextUtils;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class BaseLogActivity extends RxAppCompatActivity {
    protected String tag;
    {
        String className=getClass().getSimpleName();
        if (TextUtils.isEmpty(className)) {
            tag = "BaseLogActivity";
        }else {
            tag = className;
        }
    }

    protected abstract void v(Object msg);
    protected abstract void d(Object msg);
    protected abstract void i(Object msg);
    protected abstract void e(Object msg);
    protected abstract void w(Object msg);
}
