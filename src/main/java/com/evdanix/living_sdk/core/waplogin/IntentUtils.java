/*
 * Builds single-sign-on URLs for the class web pages from a request object and the current user.
 * Both class-page builders fill a WapLoginFree with class, schedule and course ids and route it
 * through buildWapUrl. buildWapUrl turns the user and the request into two JSON strings for
 * SsoHelper.buildSsoUrl. The share-link builder always sends an anonymous user.
 */
package com.evdanix.living_sdk.core.waplogin;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evdanix.living_sdk.core.helper.AppContextHolder;
import com.evdanix.living_sdk.core.helper.SsoHelper;
import com.evdanix.living_sdk.living.ui.helper.LVDataTransfer;
import com.google.gson.Gson;

public class IntentUtils {

	public static String getWapUrl(String urlType, WapLoginFree wapLoginFree) {
		return buildWapUrl(urlType, wapLoginFree, true);
	}

	private static String buildWapUrl(String urlType, WapLoginFree wapLoginFree, boolean withLogin) {
		TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Both setters must run before the request is serialized below, and they change the
		// caller's object in place.
		wapLoginFree.setUrlType(urlType);
		wapLoginFree.setAppType(1);
		Gson gson = new Gson();
		int userID = LVDataTransfer.getInstance().getLvData().userID;
		String userPassWord = LVDataTransfer.getInstance().getLvData().userPassWord;
		WapLoginFreeUser wapLoginFreeUser;
		// Credentials go in only when login is asked for and a password is stored; otherwise the
		// user is sent with id 0 and an empty password, keeping only the device id.
		if (withLogin && !TextUtils.isEmpty(userPassWord)) {
			wapLoginFreeUser = new WapLoginFreeUser(userID, userPassWord, telephonyManager.getDeviceId());
		} else {
			wapLoginFreeUser = new WapLoginFreeUser(0, "", telephonyManager.getDeviceId());
		}
		String user = gson.toJson(wapLoginFreeUser);
		String data = gson.toJson(wapLoginFree);
		return SsoHelper.buildSsoUrl(user, data);
	}

	public static String getClassShareUrl(String classID, String scheduleId, String courseId) {
		WapLoginFree wapLoginFree = new WapLoginFree();
		wapLoginFree.setClassId(classID);
		wapLoginFree.setScheduleId(scheduleId);
		wapLoginFree.setCourseId(courseId);
		return buildWapUrl("25", wapLoginFree, false);
	}

	public static String getSaveLiving(Context context, String classId, String scheduleId,
                                       String courseId) {
		WapLoginFree wapLoginFree = new WapLoginFree();
		wapLoginFree.setClassId(classId);
		wapLoginFree.setScheduleId(scheduleId);
		wapLoginFree.setCourseId(courseId);
		return getWapUrl("26", wapLoginFree);
	}

}
