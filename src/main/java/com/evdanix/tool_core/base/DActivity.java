/*
 * Base activity that sets up a title-less window with content transitions, registers itself on the
 * event bus and applies a white immersive status bar with dark icons. Subclasses can point
 * loading_layout at a ProgressFrameLayout via initLoadingView, then switch it between loading,
 * content, empty and retry views with setLoadingLayoutState. onDestroy releases the bar, the bus
 * registration and the layout reference that onCreate and initLoadingView set up.
 */
package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.IntDef;
import android.view.View;
import android.view.Window;

import com.evdanix.qwcore.base.ViewLifecycle;
import com.evdanix.tool_core.ColorRes;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.mars.xlog.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DActivity extends BaseActivity implements ViewLifecycle, Callbacks.ClickCallback {

    /**
     * LOADING to RELOAD are the values setLoadingLayoutState accepts. They differ from DFragment's
     * constants of the same names, so the two sets are not interchangeable.
     */
    public final static int LOADING = 0;
    public final static int SUCCESS = 1;
    public final static int EMPTY = 2;
    public final static int RELOAD = 3;
    @IntDef(flag = true,
            value = {
                    LOADING,
                    SUCCESS,
                    EMPTY,
                    RELOAD}
    )
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingState {}

    protected ImmersionBar mImmersionBar;
    public ProgressFrameLayout loading_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so both requests come
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        EventBusHelper.registerIfNeeded(this);
        // Registration comes first so this instance is already a subscriber when "0" is posted.
        EventBusHelper.post("0");
        if(isImmersionBarEnabled()){
            initImmersionBar();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null!=loading_layout){
            loading_layout =null;
        }
        if (mImmersionBar != null){
            mImmersionBar.destroy();
        }
        EventBusHelper.unregister(this);
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.POSTING)
    public void onEvent(String string) {

    }

    /**
     * This subscriber is sticky, so on registration it also receives the last sticky String event,
     * if one exists, and logs each String at error level.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.POSTING)
    public void basegetEvent(String string){
        e(string);
    }

    protected void initLoadingView(@IdRes int loadingViewId){
        loading_layout = FBIA(loadingViewId);
    }

    protected void setLoadingLayoutState(@LoadingState int state){
        // Does nothing until initLoadingView has found the layout, and again after onDestroy
        // clears it.
        if(loading_layout!=null){
            switch (state){
                case LOADING:{
                    loading_layout.showLoading();
                    break;
                }
                case SUCCESS:{
                    loading_layout.showContent();
                    break;
                }
                case EMPTY:{
                    loading_layout.showEmpty("暂无数据");
                    break;
                }
                case RELOAD:{
                    // The retry listener defers to RequestInterfaceAgain, which is empty here, so
                    // a subclass must override it for a retry to reload anything.
                    loading_layout.showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestInterfaceAgain();
                        }
                    });
                }
                default:
                    break;
            }
        }
    }

    /**
     * 点击重新加载触发的事件请重写此方法
     */
    public void RequestInterfaceAgain(){

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 是否使用沉浸式
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * 默认初始化沉浸式
     */
    protected void initImmersionBar() {
        // Runs only from onCreate when isImmersionBarEnabled returns true, and onDestroy releases
        // the bar held in mImmersionBar.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(ColorRes.ColorValues.cl_ffffff)
                .navigationBarEnable(false)
                .fullScreen(false)
                .init();

    }

    @Override
    protected void d(Object object) {
        // A null object logs an empty string instead of throwing, and the four other helpers
        // follow the same rule at their own levels.
        Log.d(tag, object != null ? object.toString() : "");
    }

    @Override
    protected void e(Object object) {
        Log.e(tag, object != null ? object.toString() : "");
    }

    @Override
    protected void i(Object object) {
        Log.i(tag, object != null ? object.toString() : "");
    }

    @Override
    protected void v(Object object) {
        Log.v(tag, object != null ? object.toString() : "");
    }

    @Override
    protected void w(Object object) {
        Log.w(tag, object != null ? object.toString() : "");
    }

}
