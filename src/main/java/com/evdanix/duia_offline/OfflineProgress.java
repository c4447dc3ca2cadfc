package com.evdanix.duia_offline;

/**
 * How far a student watched a lesson: the last position, the furthest position and the lesson's
 * length, all in seconds.
 */
public class OfflineProgress {
	private final int progress;
	private final int maxProgress;
	private final int videoLength;

	public OfflineProgress(int progress, int maxProgress, int videoLength) {
		this.progress = progress;
		this.maxProgress = maxProgress;
		this.videoLength = videoLength;
	}

	public int getProgress() {
		return progress;
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public int getVideoLength() {
		return videoLength;
	}
}
