package com.evdanix.living_sdk.core.helper;

import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts in the middle of the screen.
 */
public class ToastUtils {

    public static void showCenterToast(String text) {
        Toast toast = Toast.makeText(AppContextHolder.getContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
