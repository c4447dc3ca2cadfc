/*
 * Opens NormalWebViewActivity on a URL produced by CryptoHelper.buildUrl. That URL is built from
 * two JSON strings: one holds the user id, token and device id, and the other holds the
 * WapLoginParams. The typed helpers fill the params for one urlType ("8", "30" or "31") and pass
 * them to startWebView or openWebView, which both route through buildWebUrl.
 */
package com.evdanix.duia_timetable.web;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.CryptoHelper;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;
import com.evdanix.tool_core.waplogin.WapLoginInfo;
import com.evdanix.tool_core.waplogin.WapLoginParams;
import com.google.gson.Gson;

public class WebViewLauncher {
    public static void startWebView(Context context, int userId, String token, String type, WapLoginParams params) {
        Intent intent = new Intent(context, NormalWebViewActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, for example an
        // application context, or startActivity would throw.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("url", buildWebUrl(userId, token, type, params));
        intent.putExtra("urlType", type);
        context.startActivity(intent);
    }

    public static void openWebView(Context context, int userId, String token, String type, WapLoginParams params) {
        Intent intent = new Intent(context, NormalWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("url", buildWebUrl(userId, token, type, params));
        intent.putExtra("urlType", type);
        context.startActivity(intent);
    }


    /**
     * Changes the caller's params object by setting urlType to type, platform to 1 and appType to
     * 2 before it is serialised. The device id comes from TelephonyManager.
     */
    public static String buildWebUrl(int userId, String token, String type, WapLoginParams params) {
        TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        params.setUrlType(type);
        params.setPlatform(1);
        params.setAppType(2);

        Gson gson = new Gson();
        return CryptoHelper.buildUrl(gson.toJson(new WapLoginInfo(userId, token, tm.getDeviceId())), gson.toJson(params));
    }

    public static void startWebViewWithInfo(Context context, int userId, String token, String advertId, String title, String jumpurl) {
        WapLoginParams params = new WapLoginParams();
        params.setAdvertId(advertId);
        params.setContent(jumpurl);
        params.setTitle(title);

        // Type "8" is the only one that carries an advert id and title; the jump URL travels as
        // content.
        startWebView(context, userId, token, "8", params);
    }


    public static void startWebViewType30(Context context, int userId, String token, String content) {
        WapLoginParams params = new WapLoginParams();
        params.setContent(content);

        // Types "30" and "31" carry only content and go through openWebView.
        openWebView(context, userId, token, "30", params);
    }

    public static void startWebViewType31(Context context, int userId, String token, String content) {
        WapLoginParams params = new WapLoginParams();
        params.setContent(content);

        openWebView(context, userId, token, "31", params);
    }
}
