/*
 * Drives one live replay download in two stages. A DownloadWorker fetches the file into
 * DownloadConfig.downloadDir under the info's file name, and an UnzipTask then extracts it into
 * DownloadFiles.getUnzipDir. The DownloadInfo2 given to handleInfo is shared state: callbacks and
 * syncProgress write status and positions into it, and DownTaskCache.updateProgress persists it.
 * handleInfo must come first, because every other method reads info or file.
 */
package com.evdanix.download.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.evdanix.download.DownloadFiles;
import com.evdanix.download.UnzipTask;
import com.evdanix.download.config.DownloadConfig;
import com.evdanix.download.config.DownloadStatus;
import com.evdanix.download.info.DownloadInfo2;
import com.evdanix.duiadown.DownTaskCache;
import com.evdanix.tool_core.helper.AppContext;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LiveDownloader {

	File file;
	DownloadInfo2 info;
	DownloadWorker downloader;
	UnzipTask unzipTask;
	long lastBytes;
	long bytesDelta;

	public void handleInfo(DownloadInfo2 info) {
		this.info = info;
		ensureFile();

		// Status 200 starts downloading. Below 12 or 400 leads to resume(), which extracts when
		// the file exists and resets otherwise. Status 12 does nothing.
		if (info.getStatus() == 200) {
			startDownload();
		} else if (info.getStatus() < 12
				|| info.getStatus() == 400) {
			createUnzipTask();
			// Copies the stored status to the unzip task, so getStatus reports it before any
			// extraction thread runs.
			unzipTask.setStatus(info.getStatus());
			resume();
		}
	}

	public void createDownloader() {
		ensureFile();
		if (downloader == null) {
			downloader = new DownloadWorker(new DownloadListener() {
				@Override
				public void onProgress(long current, long all, String fileName) {

				}

				@Override
				public void onDownloaded(long current, String fileName) {
					// The recorded end position is handed to a new worker as its resume point when
					// positive.
					info.setEnd(current);
				}

				@Override
				public void onError(DWLiveException exception, int code) {

					String message = "缓存异常:" + code + ":"
							+ DownloadStatus.describeCode(code) + ":"
							+ exception.getMessage() + "(1:INVALID_REQUEST,2:NETWORK_ERROR,3:PROCESS_FAIL,)";

					Log.e("APP_DOWN", message);

					Map<String, String> map = new HashMap<>();
					map.put("duia_living_downerror", message);
					MobclickAgent.onEvent(AppContext.getContext(), "duia_living_downerror",
							map);
				}

				@Override
				public void onComplete(String fileName) {

				}

				@Override
				public void onStatus(String vodId, int status) {
					if (status == 400) {
						// On worker status 400, start is set equal to end and the info is
						// persisted.
						info.setStart(info.getEnd())
								.setStatus(400);
						DownTaskCache.updateProgress(info);
					}
				}
			}, file, info.getDownloadUrl(), info.getFileName());
			if (info.getEnd() > 0) {
				downloader.setEnd(info.getEnd());
			}
		}
		// Always ensures an unzip task exists, so setStatus can use unzipTask right after this
		// call.
		createUnzipTask();
	}

	public void createUnzipTask() {
		if (unzipTask == null) {
			String targetDir = DownloadFiles.getUnzipDir(file);

			unzipTask = new UnzipTask(new UnzipTask.UnzipListener() {

				@Override
				public void onSuccess() {
					info.setStatus(12);
					unzipTask.setStatus(12);

					DownTaskCache.updateProgress(info);
				}

				@Override
				public void onError(IOException e) {

				}
			}, file, targetDir);
		}
	}

	private void ensureFile() {
		if (file == null) {
			// The path is fixed on first use; later changes to the info's file name do not move
			// it.
			file = new File(DownloadConfig.downloadDir, info.getFileName());
		}
	}

	/**
	 * Deletes the local file and persists start 0 with status 100, but does not start a download.
	 */
	public void reset() {
		file.delete();
		if (downloader == null) {
			createDownloader();
		}
		info.setStart(0);
		info.setStatus(100);

		DownTaskCache.updateProgress(info);

	}

	public void startDownload() {
		if (downloader == null) {
			createDownloader();
		}
		downloader.start();
	}

	public void pauseDownload() {
		if (downloader != null) {
			downloader.pause();
		}
	}

	public void cancel() {
		if (downloader != null) {
			downloader.cancel();
		}
		ensureFile();
		// Deletion runs on a new thread so the caller is not blocked; ensureFile above guarantees
		// file is set.
		new Thread(new Runnable() {
			@Override
			public void run() {
				file.delete();
				DownloadFiles.deleteDir(new File(DownloadFiles.getUnzipDir(file)));
			}
		}).start();
	}

	public void syncProgress() {
		// Once status 12 is recorded, it is never overwritten here.
		if (info.getStatus() != 12) {
			if (downloader != null) {

				if (downloader.getStatus() == 400) {
					// unzipTask is non-null here because createDownloader always creates it. While
					// extracting, status becomes 11.
					info.setStatus(unzipTask.getStatus())
							.setStart(downloader.getEnd()).setEnd(downloader.getEnd());
				} else {
					info.setStatus(downloader.getStatus());
					long curBytes = downloader.getStart();
					bytesDelta = curBytes - lastBytes;
					// Clamps when the position moves back. For example, last 5000 and current 0
					// (after a reset) give -5000, which becomes 0.
					if (bytesDelta < 0) {
						bytesDelta = 0;
					}
					info.setStart(curBytes);
					lastBytes = curBytes;
					info.setEnd(downloader.getEnd());
				}
			} else if (unzipTask != null) {
				info.setStatus(unzipTask.getStatus());
			}
		}
	}

	public void setStatus(int status) {
		Log.e("DownloaderWrapper", "setStatus");

		info.setStatus(status);
		if (downloader == null) {
			createDownloader();
		}
		// Below 100 is an unzip-stage status: the worker is forced to 400 and the unzip task takes
		// the value. Otherwise, for example 200 from addTask, the worker gets 200 and the unzip
		// task returns to 10.
		if (status < 100) {
			downloader.setStatus(400);

			unzipTask.setStatus(status);
		} else {
			downloader.setStatus(status);
			unzipTask.setStatus(10);
		}
	}

	public long getTotalBytes() {
		return info.getStart();
	}

	public long getResumePosition() {
		return info.getEnd();
	}

	public int getStatus() {
		return info.getStatus();
	}

	public String getFileName() {
		return info.getFileName();
	}

	/**
	 * Extracts only when the downloaded file exists; otherwise it falls back to reset().
	 */
	public void resume() {
		if (unzipTask == null) {
			createUnzipTask();
		}
		if (file.exists()) {
			unzipTask.start();
		} else {
			reset();
		}
	}

}
