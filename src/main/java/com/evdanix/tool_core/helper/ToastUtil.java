/*
 * Shows toasts from anywhere in the app and keeps only one current toast. Gravity, offsets and an
 * optional custom view are one-shot static settings. showToastWithDuration applies them to the
 * next toast, then resetToastState restores the defaults. showToast and showCenterMessage inflate
 * a centered layout and post its display to the main thread.
 */
package com.evdanix.tool_core.helper;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.tool_core.ColorRes;

import java.lang.reflect.Field;

public final class ToastUtil {

    private static Field toastTnField;
    private static Field tnHandlerField;
    private static Toast toast;
    /**
     * Bound to the main Looper, so posted runnables run on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Toast自定义相关
     */
    @SuppressLint("StaticFieldLeak")
    private static View customView;
    private static int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private static int xOffset = 0;
    /**
     * The default offset is 64 dp converted to pixels and rounded. At density 2.0, that is 128.5,
     * which becomes 128.
     */
    private static int yOffset = (int) (64 * AppContext.getContext().getResources().getDisplayMetrics().density + 0.5);

    static {
        // If either lookup fails, the exception is ignored and the field stays null.
        try {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);
            tnHandlerField = toastTnField.getType().getDeclaredField("mHandler");
            tnHandlerField.setAccessible(true);
        } catch (Exception e) {
        }
    }

    /**
     * These settings apply only to the next toast shown, and are then reset.
     */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtil.gravity = gravity;
        ToastUtil.xOffset = xOffset;
        ToastUtil.yOffset = yOffset;
    }

    public static void setCustomView(View view) {
        customView = view;
    }

    /**
     * 显示Toast
     *
     * @param text 信息
     */
    public static void postToast(final CharSequence text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToastWithDuration(text, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * text must be non-null, because toString is called on it directly.
     */
    public static void showToast(CharSequence text) {
        showCenterMessage(text.toString());
    }

    public static void showLongToast(CharSequence text) {
        showToastWithDuration(text, Toast.LENGTH_LONG);
    }

    /**
     * 显示Toast
     */
    @SuppressLint("ShowToast")
    private static void showToastWithDuration(CharSequence text,
                                              int duration) {
        // The earlier toast is cancelled first, so only the latest one stays visible.
        cancelToast();
        // When a custom view is set, text is ignored and the view must already show the message.
        if (customView != null) {
            toast = new Toast(AppContext.getContext());
            toast.setView(customView);
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(AppContext.getContext(), text, duration);
        }
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
        // Resetting after each show keeps one caller's gravity or view from leaking into later
        // toasts.
        resetToastState();
    }

    private static void resetToastState() {
        customView = null;
        gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        xOffset = 0;
        yOffset = (int) (64 * AppContext.getContext().getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * 取消Toast
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * 居中弹框
     *
     * @param message 提示信息
     */
    public static void showCenterMessage(@NonNull final String message) {
        // Inflation happens on the calling thread, and only the display is posted to the main
        // thread.
        final View centerMessage = LayoutInflater.from(AppContext.getContext())
                .inflate(ColorRes.layout.tc_toast_center_message, null);
        TextView tv = (TextView) centerMessage.findViewById(ColorRes.id.tv_toast);
        ImageView iv = (ImageView) centerMessage.findViewById(ColorRes.id.iv_toast);
        tv.setText(message);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The view and gravity are set in the same runnable that shows the toast, just
                // before showToastWithDuration consumes and resets them.
                ToastUtil.setCustomView(centerMessage);
                ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                showToastWithDuration(message, Toast.LENGTH_SHORT);
            }
        });
    }
}
