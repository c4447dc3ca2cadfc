/*
 * Holds one course's id, title, subtitle, author and cover URL, all fixed at construction because
 * there are no setters.
 */
package com.evdanix.duia_offline;

public class CourseInfo {
	private int id;
	private String title;
	private String subtitle;
	private String author;
	private String coverUrl;

	public CourseInfo(int id, String title, String subtitle, String author,
			String coverUrl) {
		this.id = id;
		this.title = title;
		this.subtitle = subtitle;
		this.author = author;
		this.coverUrl = coverUrl;
	}

	public String getCoverUrl() {
		// Null is returned as an empty string here, while the other String getters return null as
		// stored.
		return coverUrl == null ? "" : coverUrl;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getAuthor() {
		return author;
	}

}
