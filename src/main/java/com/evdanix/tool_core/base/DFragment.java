/*
 * Base fragment that registers on the event bus while attached and can drive a ProgressFrameLayout
 * as a page-state view. initStateView stores the layout, and setStateView then shows the loading
 * or content view, while EMPTY and RELOAD leave it unchanged. onDetach clears the layout reference
 * and unregisters, pairing with onAttach.
 */
package com.evdanix.tool_core.base;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.IntDef;

import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.tencent.mars.xlog.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DFragment extends BaseFragment implements Callbacks.ClickCallback {

    /**
     * The hex values are 10, 20, 30 and 40, distinct from DActivity's 0 to 3.
     */
    public final static int LOADING = 0x0A;
    public final static int SUCCESS = 0x14;
    public final static int EMPTY = 0x1E;
    public final static int RELOAD = 0x28;

    ProgressFrameLayout state_layout;

    @IntDef(flag = true, value = {LOADING, SUCCESS, EMPTY, RELOAD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingState {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBusHelper.registerIfNeeded(this);
        // Posted right after registration, so this fragment is already subscribed when "0" goes
        // out.
        EventBusHelper.post("0");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(null!=state_layout){
            state_layout = null;
        }
        EventBusHelper.unregister(this);
    }

    /**
     * This subscriber is sticky, so registering delivers the most recent sticky String event, if
     * any, and the handler ignores it.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(String string) {

    }

    /**
     * 初始化页面状态提示View
     */
    protected void initStateView(@IdRes int layoutId){
        state_layout = FBIF(layoutId);
    }

    /**
     * 设置页面状态
     * @param state 状态
     */
    protected void setStateView(@LoadingState int state){
        // Without a prior initStateView call, or after onDetach, no state change happens.
        if(state_layout!=null){
            switch (state){
                case LOADING:{
                    state_layout.showLoading();
                    break;
                }
                case SUCCESS:{
                    state_layout.showContent();
                    break;
                }
                // RELOAD and EMPTY only break, so the view keeps whatever it last showed.
                case RELOAD:{
                    break;
                }
                case EMPTY:{
                    break;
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

    @Override
    protected void d(Object object) {
        // Null objects log as an empty string, and the other level helpers below do the same.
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
