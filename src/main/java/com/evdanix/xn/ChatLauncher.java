/*
 * Configures and opens the customer chat screen through the chat SDK. Callers set static state
 * first with setBarStyle, setOptions and setChatMode, and startChat then reads it. startChat
 * copies the bar style and some options into the xnsetting preferences, which both chat activities
 * read in their initViews. openChatWithConfig initialises the SDK and logs in. When no user id is
 * given, it uses a stored or freshly derived device id. The static fields are shared by every
 * caller and keep their values until overwritten.
 */
package com.evdanix.xn;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.xiaoneng.uiapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

import com.chat.res.R;

/**
 * SDK接入类
 *
 */
public class ChatLauncher {

	private static String pendingTag = "";
	private static long vibratePattern[] = new long[]{100, 200, 100, 200};

	/**
	 * Keys read from it are barlayoutcolor, bartitlecolor, bbtvisible, barbackimg, baroverimg and
	 * baroverimgvisible, each with its own default when missing.
	 */
	private static Bundle barStyle;
	/**
	 * Supplies xnId, groupName, appName, margintop and bgurl. When it is null, startChat passes
	 * empty ids and names.
	 */
	private static Bundle options;
	private static String source;
	/**
	 * 0 selects the full-screen activity and any other value selects the half-screen one; the
	 * field starts at 0.
	 */
	private static int chatMode;

	/**
	 * 初始化客服界面
	 */
	public static void startChat(Context context) {
		// Without a network the chat is not opened and only a toast is shown.
		if (!AppUtils2.isNetworkAvailable(context)) {
			Toast.makeText(context,
					context.getResources().getString(R.string.xn_toast_nointernet),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Preferences are written only when a bar style was set. margintop and bgurl are saved
		// only inside this branch, so without a bar style the half-screen activity keeps whatever
		// values were saved earlier.
		if (barStyle != null) {
			SharedPreferences prefs = context.getSharedPreferences("xnsetting",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("barlayoutcolor",
					barStyle.getInt("barlayoutcolor", Color.BLACK));
			editor.putInt("bartitlecolor",
					barStyle.getInt("bartitlecolor", Color.WHITE));
			editor.putBoolean("bbtvisible",
					barStyle.getBoolean("bbtvisible", false));
			editor.putInt("barbackimg",
					barStyle.getInt("barbackimg", R.drawable.xn_back_seletor));
			editor.putInt("baroverimg",
					barStyle.getInt("baroverimg", R.drawable.over));

			editor.putBoolean("baroverimgvisible",
					barStyle.getBoolean("baroverimgvisible", true));
			if (options != null) {
				// -1 is the value the half-screen activity treats as unset, replacing it with 280
				// dp.
				editor.putInt("margintop", options.getInt("margintop", -1));
				editor.putString("bgurl", options.getString("bgurl", ""));
			}
			editor.putString("source", source);
			// commit() writes synchronously, so the values are persisted before the chat activity
			// reads them.
			editor.commit();
		}

		String xnId = "";
		String groupName = "";
		String visitNodeName = "";
		if (options != null) {
			// Bundle.getString returns null for an absent key, so xnId and groupName can reach the
			// SDK as null, and a missing appName yields the title Android_null.
			xnId = options.getString("xnId");
			groupName = options.getString("groupName");
			options.getInt("appType");
			visitNodeName = options.getString("appName");
		}

		ChatParamsBody chatParamsBean = new ChatParamsBody();
        // The start page title and URL are both built from the app name; for example, appName demo
        // gives the title Android_demo.
        chatParamsBean.startPageTitle = "Android_" + visitNodeName;
        chatParamsBean.startPageUrl = "http://www.site.example/app/" + "Android_" + visitNodeName;
        chatParamsBean.urlShowType = 1;
        // 根据不同的chatMode开启不同的聊天界面
        if (chatMode == 0) {
            Ntalker.getInstance().startChat(context, xnId, groupName, null, null, chatParamsBean, XNFullActivity.class);
        } else {
            Ntalker.getInstance().startChat(context, xnId, groupName, null, null, chatParamsBean, XNActivity.class);
            // The slide-in transition is applied only when the caller passed an Activity as the
            // context.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            }
        }
		ChatLauncher.pendingTag = "";
	}

	/**
	 * 修改聊天界面模式（全屏/半屏）
	 * @param mode  0 全屏 ；1 半屏
	 */
	public static void setChatMode(int mode) {
		ChatLauncher.chatMode = mode;
	}

	/**
	 * 设置参数
	 */
	public static void setOptions(Bundle options, String source) {
		ChatLauncher.options = options;
		ChatLauncher.source = source;
	}

	/**
	 * 设置顶部统一风格
	 */
	public static void setBarStyle(Bundle barStyle) {
		ChatLauncher.barStyle = barStyle;
	}

	/**
	 * 打开客服对话
	 */
	public static void openChat(Context context, String uname) {
		openChatWithConfig(context, uname, null, null);
	}

	/**
	 * 使用自定义客服设置打开会话
	 * @param context
	 * @param xnId      用户Id
	 * @param siteId    自定义站点id
	 * @param appKey    自定义appKey
	 */

	public static void openChatWithConfig(Context context, String xnId, String siteId, String appKey) {

		// An empty or null site id or app key falls back to fixed values before the SDK is
		// initialised.
		if (TextUtils.isEmpty(siteId)) {
			siteId ="YOUR_SITE_ID";
		}
		if (TextUtils.isEmpty(appKey)) {
			appKey = "YOUR_APP_KEY";
		}
		Ntalker.getInstance().initSDK(context, siteId, appKey);
		// With no user id, the device id cached under devid in the config settings is used. On
		// first use it is derived with up to two Wi-Fi polls and then stored.
		if (TextUtils.isEmpty(xnId)) {
			String deviceId = SettingsStore.getSetting(context, "devid", "");
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = AppUtils2.getDeviceId2(context, 2);
				SettingsStore.putSetting(context, "devid", deviceId);
				xnId = deviceId;
			} else {
				xnId = SettingsStore.getSetting(context, "devid", "");
			}
		}
		// The same value serves as both the user id and the display name.
		login(xnId, xnId);
	}

	/**
	 * 登录
	 * @param uid 当前登录用户id
	 * @param uname 用户昵称
	 */
	public static void login(String uid, String uname) {
		Ntalker.getInstance().login(uid, uname, 0);
	}

	/**
	 * 注销
	 */
	public static void logout() {
		Ntalker.getInstance().logout();
	}
}
