/*
 * Bundles a token, a project uid, a file name and a minimum pixel width and height in a
 * Serializable bean, with getters, setters and a toString listing each field.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class CheckPhotoEntry implements Serializable {
	private String token;
	private String projectUid;
	private String filename;
	/**
	 * The minimum pixel sizes are ints, so they read 0 when unset.
	 */
	private int minWidthPx;
	private int minHeightPx;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getProjectUid() {
		return projectUid;
	}

	public void setProjectUid(String projectUid) {
		this.projectUid = projectUid;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public int getMinWidthPx() {
		return minWidthPx;
	}

	public void setMinWidthPx(int minWidthPx) {
		this.minWidthPx = minWidthPx;
	}

	public int getMinHeightPx() {
		return minHeightPx;
	}

	public void setMinHeightPx(int minHeightPx) {
		this.minHeightPx = minHeightPx;
	}

	@Override
	public String toString() {
		return "CheckPhotoEntry{" +
				"token='" + token + '\'' +
				", projectUid='" + projectUid + '\'' +
				", filename='" + filename + '\'' +
				", minWidthPx=" + minWidthPx +
				", minHeightPx=" + minHeightPx +
				'}';
	}
}
