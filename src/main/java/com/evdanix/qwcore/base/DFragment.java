/*
 * Base fragment that inflates one layout, reuses it, and runs a fixed setup order in
 * onViewCreated: initDataBeforeView, findView, initView, the immersion status bar when enabled,
 * initDataAfterView, then initListener. It registers with EventBus in onAttach and unregisters in
 * onDetach, where it also drops its view, dialog and activity references. Toasts and one progress
 * dialog go through the activity captured in onAttach, so these calls need the fragment attached.
 * Saved state from onCreate goes to whichever DFragment was passed to setDFragment.
 */
package com.evdanix.qwcore.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.qwcore.AppResources;
import com.evdanix.qwcore.helper.EventBusHelper;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基础fragment 实现了数据初始化之类的接口，EventBus事件注册，以及fragment
 * 绑定的基础方法
 */

public abstract class DFragment extends RxFragment implements ViewLifecycle,LoadingView{

    /**
     * 沉浸式状态栏
     */
    protected ImmersionBar mImmersionBar;
    /**
     * 承载fragment的activity
     */
    public Activity activity;

    /**
     * fragment的主体内容
     */
    private View inflateView;

    /**
     * Replaced on each showProgress call, and set to null by dismissProgressDialog and onDetach.
     */
    public ProgressDialog progressDialog;

    /**
     * Receives the saved-state bundle in onCreate; stays null, and nothing is forwarded, unless
     * setDFragment was called first.
     */
    private DFragment dFragment;

    /**
     * 封装后的findviewById fbif = finfById Fragment
     */
    public final <VIEW extends View> VIEW FBIF(@IdRes int id){
        // Searches only the inflated layout, so it works from onCreateView until onDetach clears
        // that view.
        return inflateView.findViewById(id);
    }

    /**
     * 重新显示时刷新沉浸式状态栏
     */
    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The bar is rebuilt only when the fragment becomes visible again and initImmersionBar has
        // already created it.
        if (!hidden && mImmersionBar != null) {
            mImmersionBar.init();
                }
    }

    /**
     * 接管创建流程
     */
    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        // Registration here pairs with EventBusHelper.unregister in onDetach.
        EventBusHelper.registerIfNeeded(this);
        EventBusHelper.post("0");
    }

    /**
     * 接管view 创建流程
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once; later view recreations return the same view until onDetach clears
        // it, and a layout id of 0 or less gives no view.
        if (inflateView == null && getCreateViewLayoutId() > 0){
            inflateView = inflater.inflate(getCreateViewLayoutId(), container, false);
        }
        return inflateView;
    }

    /**
     * 将保存的状态交给dFragment处理
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (dFragment != null) {
            dFragment.hasSaveBundle(savedInstanceState);
        }
    }

    /**
     * 提供一个hook方法可以处理保存的状态
     */
    public void hasSaveBundle(Bundle bundle){
        //hook 方法 子类按需实现
    }


    /**
     * fragment 相关的内容可以放到 onViewCreated中
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
            // The method is final, so subclasses change setup through the ViewLifecycle steps,
            // which always run in this order.
            initDataBeforeView();
            findView(view, savedInstanceState);
            initView(view, savedInstanceState);
            if (isImmersionBarEnabled()) {
                initImmersionBar();
            }
            initDataAfterView();
            initListener();
    }

    /**
     * 是否可以使用沉浸式,默认为可用
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * layout中使用getStatusBarViewId()判断设置颜色
     * <p>
     * 初始化沉浸式
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // Cases: 0 means fitsSystemWindows with a transparent status bar; 1 means no window
        // fitting and dark font with no view to follow; any other id also makes the bar colour
        // follow that view.
        if (getStatusBarViewId() != 0) {
            mImmersionBar.fitsSystemWindows(false).statusBarDarkFont(true, 0.2f);
            if (getStatusBarViewId() != 1) {
                mImmersionBar.statusBarView(getStatusBarViewId());
            }
        } else {
            mImmersionBar.fitsSystemWindows(true).transparentStatusBar().statusBarDarkFont(true, 0.2f).fullScreen(false);
        }
        mImmersionBar.navigationBarEnable(false);
        // Dark font uses 0.2 as the alpha for devices that cannot darken the font; the navigation
        // bar is left out and the bars stay shown.
        mImmersionBar.hideBar(BarHide.FLAG_SHOW_BAR);
        mImmersionBar.init();
    }

    /**
     * 获取需要动态修改颜色的statusBarViewId，状态栏颜色跟随该View
     */
    protected int getStatusBarViewId() {
        return 0;
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();

    }


    /**
     * 释放沉浸式状态栏
     */
    @Override
    @CallSuper
    public void onDestroyView() {
        super.onDestroyView();
        if(mImmersionBar!=null){
            mImmersionBar.destroy();
        }
    }

    /**
     * 释放引用并注销EventBus
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the view here means the next onCreateView inflates a fresh layout.
        inflateView = null;
        dismissProgressDialog();
        progressDialog = null;
        activity = null;
        EventBusHelper.unregister(this);
    }

    /**
     * Sticky String subscriber delivered on the posting thread; the body is empty, so subclasses
     * override it to react.
     */
    @Subscribe(priority = 0,sticky = true,threadMode = ThreadMode.POSTING)
    public void onEvent(String eventBus){

    }

    public void setDFragment(DFragment dFragment) {
        this.dFragment = dFragment;
    }

    @Override
    public void showToast(String msg) {
        // Uses the activity field, which is null before onAttach and after onDetach.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * 显示自定义进度条
     *
     * @param canCancel true:可以取消，false：不能取消
     */
    public  void showProgress(String text,boolean canCancel) {
        // Consumes HOME and SEARCH key events so the dialog ignores them; back-key cancelling is
        // governed by setCancelable below.
        DialogInterface.OnKeyListener canWeCancle = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        };

        // A showing dialog is closed first, so at most one of these dialogs is visible.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        progressDialog = new ProgressDialog(activity, AppResources.QwStyleRes.MyDialog1);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setOnKeyListener(canWeCancle);
        progressDialog.setCancelable(canCancel);
        progressDialog.show();
        View view = View.inflate(activity, AppResources.QwLayoutRes.qw_dialog_loading_process, null);
        progressDialog.setContentView(view);
        // Null or empty text falls back to the default loading label.
        if(text!=null&&!text.isEmpty()){
            ((TextView) view.findViewById(AppResources.QwIdRes.tv_show)).setText(text);
        }else {
            ((TextView) view.findViewById(AppResources.QwIdRes.tv_show)).setText("加载中...");
        }
    }

    @Override
    public void showProgress(String msg) {
        // The one-argument form always makes the dialog cancelable.
        showProgress(msg,true);
    }

    @Override
    public void dismissProgressDialog() {
        // The reference is cleared only when the dialog is showing; a hidden dialog keeps its
        // reference.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
