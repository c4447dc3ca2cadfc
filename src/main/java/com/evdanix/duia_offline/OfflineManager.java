/*
 * Keeps one process-wide holder for the offline cache module: the URL and picture hosts, the
 * OfflineStore that supplies items, and the item currently in use. init stores the hosts and the
 * store. The host getters fall back to bundled string resources when no usable host was stored.
 * launchCache opens the cache screen.
 */
package com.evdanix.duia_offline;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.qwcore.http.ServerAddress;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.util.AlarmScheduler;

/**
 * 离线缓存管理
 */
public class OfflineManager {

	private OfflineItem currentItem;

	public OfflineItem getCurrentItem() {
		return instance.currentItem;
	}

	public void setCurrentItem(OfflineItem value) {
		instance.currentItem = value;
	}

	private OfflineStore listener;

	public OfflineStore getListener() {
		return instance.listener;
	}

	public void setListener(OfflineStore value) {
		instance.listener = value;
	}

	private String picHost;

	public String getPicHost() {
		// Uses the stored host when AlarmScheduler.isValidString accepts it, otherwise the
		// offline_pic_host string from the app context; either result goes through
		// ServerAddress.of.
		return ServerAddress.of(AlarmScheduler.isValidString(picHost) ? instance.picHost : AppContext.getContext()
				.getString(OfflineResources.StringRes.offline_pic_host));
	}

	public void setPicHost(String value) {
		instance.picHost = value;
	}

	private String urlHost;

	public String getUrlHost() {
		return ServerAddress.of(AlarmScheduler.isValidString(urlHost) ? instance.urlHost : AppContext.getContext()
				.getString(OfflineResources.StringRes.offline_url_host));
	}

	public void setUrlHost(String urlHost) {
		this.urlHost = urlHost;
	}

	// 私有的默认构造子
	private OfflineManager() {
	}

	/**
	 * volatile ensures that a thread which sees a non-null reference also sees the constructor's
	 * writes, which the unlocked first check in getInstance relies on.
	 */
	private static volatile OfflineManager instance = null;

	public static OfflineManager getInstance() {
		if (instance == null) { // 实现了双重校验（double check）
			// 同步，防止创建多个实例
			synchronized (OfflineManager.class) {
				if (instance == null) {
					instance = new OfflineManager();
				}
			}
		}

		return instance;
	}

	public void init(String urlHost, String picHost,
			@NonNull OfflineStore listener) {
		setUrlHost(urlHost);
		setPicHost(picHost);
		setListener(listener);
	}

	public void launchCache(Context context) {
		context.startActivity(new Intent(context, OfflineCacheActivity.class));
	}

}
