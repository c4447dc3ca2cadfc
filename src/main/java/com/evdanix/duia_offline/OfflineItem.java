/*
 * Carries one offline cache entry: its state, name, type, URLs, local path, size and progress
 * counters, plus two UI flags, selected and checked. The getters for name, url, coverUrl,
 * localPath and version turn null into an empty string. state, selected and checked are the only
 * fields that can change after construction.
 */
package com.evdanix.duia_offline;

public class OfflineItem {

	private int id;
	private int state;
	private String name;
	private int type;
	private int count;
	private int position;
	private String url;
	private String coverUrl;
	private String localPath;
	private long size;
	private String version;
	private boolean selected;
	private int doneCount;
	private int totalCount;
	private int errorCode;
	/**
	 * Neither constructor sets this, so it starts false until setChecked is called.
	 */
	private boolean checked;
   public OfflineItem(int id, int state, String name, int type, int count,
		   int position, String url, String coverUrl, String localPath, long size) {
	   this.id = id;
	   this.state = state;
	   this.name = name;
	   this.type = type;
	   this.count = count;
	   this.position = position;
	   this.url = url;
	   this.coverUrl = coverUrl;
	   this.localPath = localPath;
	   this.size = size;
	   this.version = "0";
	   this.selected = false;
	   this.doneCount = 0;
	   this.totalCount = 0;
	   this.errorCode = 0;
   }

	/**
	 * This short form leaves id, count, position, size and the counters at 0 and version null, so
	 * getVersion gives an empty string. It sets url to empty, while the full constructor sets
	 * version to "0".
	 */
	public OfflineItem(int state, String name, int type, String coverUrl,
			String localPath, boolean selected) {
		this.state = state;
		this.name = name;
		this.type = type;
		this.coverUrl = coverUrl;
		this.localPath = localPath;
		this.selected = selected;
		this.url = "";
	}

	public int getId() {
		return id;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public int getType() {
		return type;
	}

	public int getCount() {
		return count;
	}

	public int getPosition() {
		return position;
	}

	public String getUrl() {
		return url == null ? "" : url;
	}

	public String getCoverUrl() {
		return coverUrl == null ? "" : coverUrl;
	}

	public String getLocalPath() {
		return localPath == null ? "" : localPath;
	}

	public long getSize() {
		return size;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public void setSelected(boolean value) {
		this.selected = value;
	}

	public boolean isChecked() {
		return this.checked;
	}

	public void setChecked(boolean value) {
		this.checked = value;
	}

	public int getDoneCount() {
		return this.doneCount;
	}

	public int getTotalCount() {
		return this.totalCount;
	}

	/** The class's reminder switch: 1 has the lesson reminders scheduled, as for a bought class (not a sit-in one). */
	public int getStatus() {
		// Derived from selected rather than stored: selected gives 0, unselected gives 1.
		return selected ? 0 : 1;
	}

	public String getVersion() {
		return version == null ? "" : version;
	}
}
