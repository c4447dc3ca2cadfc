package com.evdanix.duia_offline;

import android.os.Bundle;

/**
 * Data source supplied by the host and registered through OfflineManager.init.
 */
public interface OfflineStore {
	int getCount();

	OfflineItem getItem(int position);

	boolean isDownloaded(int position);

	boolean isDownloading();

	void saveState(Bundle outState);

	void restoreState(Bundle savedInstanceState);

	OfflineProgress getProgress(int progress, long size, int doneCount);

	CourseInfo getInfo();
}
