/*
 * Subclasses supply only the content view, and the window settings live in fields that the setters
 * change and the lifecycle callbacks read. The touch-outside rule is applied once, in
 * onCreateDialog, and the layout settings in each onStart, so setters take effect when called
 * before show(). Later calls to layout setters show only at the next onStart. The back-key rule is
 * read on every key event, so it can change while the dialog is open. The dismiss listener runs
 * after the fragment's own dismiss handling.
 */
package com.evdanix.qwcore.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the app's dialogs: a DialogFragment whose content comes from {@link #createView}, with
 * the window's gravity, width (a fraction of the screen width), dim, animations and the two
 * cancel rules (back key, touch outside) set before it is shown.
 */
public abstract class BaseDialogHelper extends DialogFragment {

    private boolean canceledBack = true;
    private boolean canceledOnTouchOutside = true;
    private int gravity = Gravity.CENTER;
    /**
     * A window animation style resource; 0 keeps the window's default animations.
     */
    private int animations = 0;
    /**
     * 0 or less wraps the content; for example, 0.8 on a 1080 px wide screen gives 864 px.
     */
    private float width = 0f;
    private boolean dimEnabled = true;
    private DialogInterface.OnDismissListener dismissListener;

    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup container);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme, and only the title bar is removed.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Called each time the fragment's view is created, for example again after a configuration
        // change, so createView has to build a new view every time.
        return createView(getContext(), inflater, container);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Returning true consumes the event, so both key down and key up of back are swallowed
        // while canceledBack is false, and other keys pass through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Swallows the back key when back may not cancel.
                return keyCode == KeyEvent.KEYCODE_BACK && !canceledBack;
            }
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, and then no window
        // settings are applied.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        // A transparent window background lets the content view's own shape and colour show in
        // place of the theme's dialog background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        if (width > 0) {
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * width);
        } else {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (animations != 0) {
            params.windowAnimations = animations;
        }
        if (!dimEnabled) {
            // Both steps together stop darkening: the dim amount goes to zero and FLAG_DIM_BEHIND
            // is cleared.
            params.dimAmount = 0f;
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Changes made to the attributes object take effect only once it is set back on the
        // window.
        window.setAttributes(params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after super, so the fragment has already handled its own dismiss; a null listener
        // is skipped.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void setCanceledBack(boolean canceledBack) {
        this.canceledBack = canceledBack;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setAnimations(int styleRes) {
        this.animations = styleRes;
    }

    /**
     * @param width fraction of the screen width (1f = full width); 0 wraps the content
     */
    public void setWidth(float width) {
        this.width = width;
    }

    public void setDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
