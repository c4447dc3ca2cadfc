/*
 * Contract for showing toast messages and a loading dialog, and for dismissing that dialog.
 */
package com.evdanix.qwcore.base;

public interface LoadingView {

    /**
     * 显示Toast
     */
    void showToast(String msg);

    /**
     * 显示toast
     */
    void showToast(int resId);

    /**
     * 显示加载页面
     */
    void showProgress(String msg);

    /**
     * 取消加载页面
     */
    void dismissProgressDialog();
}
