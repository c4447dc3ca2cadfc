/*
 * Keeps a static, thread-safe registry of LiveDownloader objects keyed by file name (the vodId).
 * Entries come from two places: restoreLiveTasks rebuilds them from cached DownTaskEntity records,
 * and addTask creates downloads that start at once. removeTask cancels and drops an entry.
 * startNext resumes one waiting entry.
 */
package com.evdanix.download;

import com.evdanix.download.info.DownloadInfo2;
import com.evdanix.download.live.LiveDownloader;
import com.evdanix.duiadown.DownTaskCache;
import com.evdanix.textdown.DownTaskEntity;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {
	
	private static Map<String, LiveDownloader> tasks = new ConcurrentHashMap<String, LiveDownloader>();
	
	public static void restoreLiveTasks(){
		// Restores only into an empty registry, so a second call cannot create a second downloader
		// beside one already mapped for the same file.
		if(tasks.size()>0){
			return;
		}
		Collection<DownTaskEntity> list=DownTaskCache.getTaskMap().values();
		if(list==null)return;
		for (DownTaskEntity entity : list) {
			// download type 20 marks a live replay task
			if(entity.getDownType()==20){
				DownloadInfo2 info=toInfo(entity);
				LiveDownloader downloader = new LiveDownloader();
				downloader.handleInfo(info);
				tasks.put(info.getFileName(), downloader);
			}
		}
	}

	/**
	 * Copies name, URL, status and end position; a null entity yields a blank DownloadInfo2 rather
	 * than an exception.
	 */
	private static DownloadInfo2 toInfo(DownTaskEntity entity) {
		DownloadInfo2 info=new DownloadInfo2();
		if(entity!=null)
		{
			info.setFileName(entity.getFileName());
			info.setDownloadUrl(entity.getDownUrl());
			info.setStatus(entity.getStatus());
			info.setEnd(entity.getEnd());
		}
		return info;
	}
	
	
	public static Map<String, LiveDownloader> getTasks() {
		return tasks;
	}
	
	public static void addTask(String url, String vodId, int status) {
		DownloadInfo2 info = new DownloadInfo2();
		info.setStatus(status);
		info.setDownloadUrl(url);
		info.setFileName(vodId);
		// A downloader already added for this file is stopped; removeTask would delete the file both write.
		if (tasks.containsKey(vodId)) tasks.get(vodId).pauseDownload();
		LiveDownloader downloader = new LiveDownloader();
		downloader.handleInfo(info);
		downloader.setStatus(200);
		downloader.startDownload();
		// Replaces any earlier entry for this vodId. That entry was only paused, so its file stays
		// on disk.
		tasks.put(info.getFileName(), downloader);
	}
	
	public static void removeTask(String vodId) {
		if(tasks.containsKey(vodId)) {
			LiveDownloader d = tasks.get(vodId);
			// cancel stops the worker and deletes the file and its unzip directory on a background
			// thread before the entry is dropped.
			d.cancel();
			tasks.remove(vodId);
		}
	}

	/**
	 * Resumes only the first entry with status 10 in map iteration order, which is not insertion
	 * order. resume() extracts the file if it exists and otherwise resets it.
	 */
	public static void startNext() {
		for (LiveDownloader task : tasks.values()) {
			if(task.getStatus() == 10) {
				task.resume();
				break;
			}
		}
		
	}
}
