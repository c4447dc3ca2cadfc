/*
 * Opens the WeChat app and puts a WeChat id on the clipboard, so the user can paste it into
 * WeChat's search. Both methods first ask the WeChat SDK, created with AppConfig's app id, whether
 * WeChat is installed. If so, they start WeChat's launcher activity by explicit component, copy
 * the text and show a long toast; otherwise they show only a not-installed toast.
 */
package com.evdanix.qwcore.launch;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.evdanix.qingwa.config.AppConfig;
import com.evdanix.qwcore.AppResources;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatHelper {
    public static void openWechatOfficialAccount(DialogFragment thiz, Context context) {
        //微信启动，进行复制粘贴操作
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.wxAppId, false);
        boolean flag = api.isWXAppInstalled();
        if (flag) {
            Intent intent = new Intent();
            // An explicit component with MAIN and LAUNCHER opens WeChat as if from the home
            // screen; NEW_TASK lets a non-Activity context start it.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied text is the official account id taken from a string resource.
            cmb.setPrimaryClip(ClipData.newPlainText("Label", context.getResources().getString(AppResources.QwStringRes.wx_wxid)));
            Toast.makeText(context, "微信公众号已经在您手机的剪贴板中,请在微信搜索搜索公众号处讲剪贴板中的内容粘贴过去", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "微信未安装", Toast.LENGTH_LONG).show();
        }
        // The dialog fragment is dismissed whether or not WeChat is installed.
        thiz.dismiss();
    }

    public static void copyWechatIdAndOpen(Context context, String wechatId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.wxAppId, false);
        boolean flag = api.isWXAppInstalled();
        if (flag) {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Here the copied text is the caller's wechatId, and no dialog is dismissed
            // afterwards.
            cmb.setPrimaryClip(ClipData.newPlainText("Label", wechatId));
            Toast.makeText(context, "老师微信号码已复制到剪贴板，可在微信搜索栏中直接粘贴查找", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "微信未安装", Toast.LENGTH_LONG).show();
        }
    }
}
