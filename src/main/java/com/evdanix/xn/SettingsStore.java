/*
 * Reads and writes string settings in the private config preferences file. The SharedPreferences
 * handle is opened lazily from the first context given to either method and kept in a static
 * field. Every later call reuses that handle, whatever context it passes.
 */
package com.evdanix.xn;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置类操作类
 *
 */
public class SettingsStore {

	private static SharedPreferences prefs;
	private static String prefsName = "config";

	/**
	 * 设置值
	 */
	public static void putSetting(Context context, String key, String value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsName,
					context.MODE_PRIVATE);

		}
		// commit() saves synchronously, so a following getSetting sees the new value.
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * 读取值
	 */
	public static String getSetting(Context context, String key, String defValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsName,
					context.MODE_PRIVATE);

		}
		return prefs.getString(key, defValue);

	}
}
