package com.evdanix.duia_offline;

import android.os.Bundle;

/**
 * Data source supplied by the host and registered through OfflineManager.init.
 */
public interface OfflineStore {
	int getCount();

	OfflineItem getItem(int position);

	boolean isDownloaded(int position);

	/** Whether textbooks are offered: the class cache screens add their 教材 tab with it. */
	boolean isDownloading();

	void saveState(Bundle outState);

	void restoreState(Bundle savedInstanceState);

	OfflineProgress getProgress(int progress, long size, int doneCount);

	CourseInfo getInfo();
}
