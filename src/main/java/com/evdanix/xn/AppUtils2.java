/*
 * Static helpers shared by the launcher and the two chat screens: a network check, screen and
 * status bar sizes, dp-to-pixel conversion, soft keyboard control and a device identifier. No
 * value is cached, so each call queries the system services or resources again. The identifier
 * lookup chains the private Wi-Fi helpers. It reads the formatted MAC address and, only when that
 * is empty, may switch Wi-Fi on and poll a few times. It then switches Wi-Fi back off if this code
 * was what turned it on.
 */
package com.evdanix.xn;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Field;

/**
 * 公共工具类
 *
 */
public class AppUtils2 {
    /**
     * 获取网络状态
     */
    public static final boolean isNetworkAvailable(Context context) {
        // Returns false both when there is no active network (getActiveNetworkInfo returns null)
        // and when one exists but is not available.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm from the activity window's default display, so the result is that display's
        // height in pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context contex) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        // sbar stays -1 if any reflective step throws, so callers receive -1 instead of a height.
        int x = 0, sbar = -1;
        try {
            // Loads the platform's internal dimension class by reflection, reads the resource id
            // stored in its status_bar_height field, then resolves that id to pixels through the
            // caller's resources.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The field holds an int resource id, which is converted through its string form.
            x = Integer.parseInt(field.get(obj).toString());
            sbar = contex.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
        // example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity mActivity) {
        // Any exception is printed and swallowed, so a failed hide goes unnoticed by the caller.
        try {
            if (mActivity != null) {
                // Hides only when the input method is active and some view in the activity has
                // focus, because the window token is taken from the focused view.
                if (((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive()) {
                    View localView = mActivity.getCurrentFocus();
                    if (localView != null) {
                        ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).
                                hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(EditText editText) {
        // Focus is requested first because the input method shows the keyboard only for a focused
        // view.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * 键盘是否打开
     */
    public static boolean isKeyboardActive(Context mActivity) {
        // Calls isActive() with no view argument, so any Context can be passed.
        return ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive();
    }

    /**
     * 临时开启Wifi，返回是否由此开启
     */
    private static boolean enableWifiTemporarily(WifiManager wifiMan) {
        boolean temporarilyEnabledWiFi = false;
        // Returns true only when Wi-Fi was neither enabled nor enabling and this call asked for it
        // to be enabled. Callers use that result to decide whether to turn Wi-Fi back off.
        int wifiState = wifiMan.getWifiState();
        if ((WifiManager.WIFI_STATE_ENABLING != wifiState) && (WifiManager.WIFI_STATE_ENABLED != wifiState)) {
            temporarilyEnabledWiFi = true;
            wifiMan.setWifiEnabled(true);
        }
        return temporarilyEnabledWiFi;
    }

    /**
     * 禁用Wifi
     */
    private static void disableWifi(WifiManager wifiMan) {
        wifiMan.setWifiEnabled(false);
    }

    /**
     * 获取格式化后的Mac地址
     */
    private static String getWifiMacAddress(WifiManager wifiMan) {
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        // Returns null when connection info is missing or its address is empty. Otherwise colons
        // are removed and letters upper-cased, so a value shaped like aa:bb:cc:dd:ee:ff becomes
        // AABBCCDDEEFF.
        return (null == wifiInfo || TextUtils.isEmpty(wifiInfo.getMacAddress())) ?
                null : wifiInfo.getMacAddress().replaceAll(":", "").trim().toUpperCase();
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId2(Context applicationContext, int maxWiFiSearchCount) {
        String deviceId = null;
        // From API level M upward the identifier is the telephony device id. Below M it is the
        // formatted Wi-Fi MAC address.
        if (Integer.valueOf(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.M) {
            deviceId = ((TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } else {
            WifiManager wifiMan = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
            deviceId = getWifiMacAddress(wifiMan);
            if (TextUtils.isEmpty(deviceId)) {
                // Only reached when the MAC address is empty; Wi-Fi may be enabled just for this
                // search.
                boolean triggeredWifi = enableWifiTemporarily(wifiMan);
                // Polls up to maxWiFiSearchCount times, sleeping 100 ms before every attempt
                // except the first. With a count of 2 the wait is at most about 100 ms. A count of
                // zero or less skips polling and leaves deviceId empty or null.
                for (int i = 0; i < maxWiFiSearchCount; i++) {
                    if (i != 0) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            // An interrupt is printed and polling carries on.
                            e.printStackTrace();
                        }
                    }
                    deviceId = getWifiMacAddress(wifiMan);
                    if (!TextUtils.isEmpty(deviceId)) {
                        break;
                    }
                }
                // Wi-Fi is disabled only if this method enabled it, so Wi-Fi the user had already
                // turned on is left alone.
                if (triggeredWifi) {
                    disableWifi(wifiMan);
                }
            }
        }
        // May be null when no identifier was found.
        return deviceId;
    }
}
