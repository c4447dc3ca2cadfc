/*
 * Static helpers used across the screens: string and number checks and formatting, session and
 * device state, dp conversion and drawables, status-bar setup and saving a bitmap. Many of them
 * read resources or services from the application context returned by app(), not from a caller's
 * context. The only mutable state is lastClickTime, shared by every caller of isClickAllowed.
 * Several methods are aliases that pass straight to another helper.
 */
package com.evdanix.qwcore.launch;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.evdanix.qwcore.helper.ApplicationHolder;
import com.evdanix.qwcore.dao.QWDbManager;
import com.evdanix.qwcore.share.FileListener;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.utils.sp.SpHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers shared by the QingWa screens.
 */
public class CommonUtils {

    /** appType of this app on the KeTang (banner) API. */
    public static final int APP_TYPE = 998;

    /**
     * Shared by every caller in the process, so a tap on one button also blocks a tap on another
     * button within the next second.
     */
    private static long lastClickTime;

    private static Context app() {
        return ApplicationHolder.getApplication();
    }

    // ---- strings and values ----

    public static boolean isValid(String s) {
        // Rejects null, blank text and the literal text "null" after trimming; for example, " null
        // " is not valid.
        return s != null && !s.trim().isEmpty() && !"null".equals(s.trim());
    }

    public static boolean isAvailable(String s) {
        return isValid(s);
    }

    public static boolean isNotBlank(String s) {
        return s != null && !s.trim().isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** A commodity id is valid when it is a positive number. */
    public static boolean isComIdValid(String comId) {
        try {
            // The id is trimmed first, so " 12 " is valid. "0", "-3", "abc" and numbers beyond the
            // long range are not; the last two throw NumberFormatException, which is caught below.
            return comId != null && Long.parseLong(comId.trim()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String getQwString(int resId) {
        return app().getString(resId);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(app(), colorRes);
    }

    /** "1234" → "1,234"; text that is not a number is returned as it is. */
    public static CharSequence formatNumber(String number) {
        try {
            // Locale.CHINA groups digits with commas. Null or non-numeric text throws inside the
            // try and comes back unchanged, for example "12a" gives "12a".
            return String.format(Locale.CHINA, "%,d", Long.parseLong(number.trim()));
        } catch (RuntimeException e) {
            return number;
        }
    }

    public static CharSequence formatSignDays(int days) {
        return String.valueOf(days);
    }

    /** A price without trailing zeros: "99.00" → "99", "9.50" → "9.5". */
    public static String formatPrice(String price) {
        try {
            // stripTrailingZeros alone turns "100.00" into 1E+2, and toPlainString brings it back
            // to "100".
            return new BigDecimal(price.trim()).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            return price;
        }
    }

    /** The time left to the end, counted as the sale page counts it down: "32天 05:10:00". */
    public static String formatEndTime(long endTime) {
        // Seconds left are measured against server time, not the device clock; for example, 183600
        // s is 2 days and 3 hours, giving "2天 03:00:00".
        long left = (endTime - ServerTimeHelper.getServerTimeMillis()) / 1000;
        return String.format(Locale.CHINA, "%d天 %02d:%02d:%02d", left / 86400, left / 3600 % 24, left / 60 % 60, left % 60);
    }

    public static String formatValidDays(int days) {
        return "有效期" + days + "天";
    }

    /** "?a=1&b=2" (or "a=1&b=2") → {a=1, b=2}. */
    public static Map<String, String> parseUrlParams(String query) {
        if (query == null) {
            return null;
        }
        if (query.startsWith("?")) {
            query = query.substring(1);
        }
        Map<String, String> params = new HashMap<>();
        for (String kv : query.split("&")) {
            int index = kv.indexOf('=');
            // Pairs without '=' or with an empty key are dropped. "a=1=2" keeps "1=2" as the
            // value, and a repeated key keeps its last value.
            if (index > 0) {
                params.put(kv.substring(0, index), kv.substring(index + 1));
            }
        }
        return params;
    }

    // ---- session, app ----

    public static boolean isLoggedIn() {
        try {
            // Logged in means at least one user row in the local database; any runtime failure
            // while opening or counting it counts as logged out.
            return QWDbManager.getDaoSession(app()).getQWUserEntityDao().count() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static void markEvaluated() {
        SpHelper.putBoolean(app(), "qingwa-setting", "sp_taday_have_open_evaluate", true);
    }

    public static int getAppType(Context context) {
        return APP_TYPE;
    }

    public static int getAppId(Context context) {
        return APP_TYPE;
    }

    /** The KeTang banner source of the chosen sku. */
    public static int getSourceId(Context context) {
        return com.evdanix.qwcore.helper.QingwaSettings.getSkuCode();
    }

    public static boolean isAliPayInstalled(Context context) {
        try {
            // The package-info lookup is the install check, because a missing package throws
            // NameNotFoundException.
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** false for a second tap within 1 s. */
    public static boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        // Example: taps at 0 ms and 600 ms; the second is refused and lastClickTime stays 0, so a
        // tap at 1000 ms is allowed.
        if (now - lastClickTime < 1000) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    // ---- screen ----

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5, so 5 px.
        return (int) (dp * app().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int getScreenHeight() {
        return app().getResources().getDisplayMetrics().heightPixels;
    }

    public static Drawable createBackground(int radiusDp, int strokeDp, int strokeColorRes, int fillColorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dp2px(radiusDp));
        drawable.setColor(getColor(fillColorRes));
        // A stroke of 0 dp or less draws no border, and strokeColorRes is then not read.
        if (strokeDp > 0) {
            drawable.setStroke(dp2px(strokeDp), getColor(strokeColorRes));
        }
        return drawable;
    }

    /** A rounded rectangle of colour "rrggbb". */
    public static Drawable createRoundBackground(int radiusDp, String rgb) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dp2px(radiusDp));
        // rgb comes without '#'; Color.parseColor throws IllegalArgumentException for text it
        // cannot parse.
        drawable.setColor(Color.parseColor("#" + rgb));
        return drawable;
    }

    /** A rounded rectangle of colour "rrggbb" with the given alpha (0-255). */
    public static Drawable createTranslucentRoundBackground(int radiusDp, String rgb, int alpha) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dp2px(radiusDp));
        int color = Color.parseColor("#" + rgb);
        // The parsed colour's own alpha is replaced: "ff0000" with alpha 128 gives 0x80FF0000.
        drawable.setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
        return drawable;
    }

    // ---- activity lifecycle ----

    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPageResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    /** Draws the content under a transparent status bar with dark icons. */
    public static void updateStatusBar(Activity activity) {
        // Applies only from API 23, where light status-bar icons exist; on older versions nothing
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN lets the content draw under the status bar, so the layout has to
            // leave that room itself, as ViewUtils does.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void adjustStatusBar(Activity activity) {
        updateStatusBar(activity);
    }

    // ---- files ----

    /**
     * Writes bitmap as a PNG named after the last path segment of url into the app's pictures
     * dir, then reports the file (or the failure) to listener.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String url, FileListener listener) {
        // Falls back to internal storage when getExternalFilesDir returns null because external
        // storage is not available.
        File dir = context.getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Pictures");
        }
        dir.mkdirs();
        // Takes the text after the last '/'. A url without '/' is used whole, and one ending in
        // '/' gives an empty name, which is replaced by a timestamp below. An existing file of the
        // same name is overwritten.
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            name = System.currentTimeMillis() + ".png";
        }
        File file = new File(dir, name);
        // Try-with-resources closes the stream before the listener is told of success.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            if (listener != null) {
                // On an IOException the listener gets onError only, and onSuccess is skipped.
                listener.onError();
            }
            return;
        }
        if (listener != null) {
            listener.onSuccess(file);
        }
    }

    public static void saveImage(Context context, Bitmap bitmap, String url, FileListener listener) {
        saveBitmap(context, bitmap, url, listener);
    }
}
