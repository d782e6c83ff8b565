/*
 * A plain holder for one MediaStore image row; AlbumHelper fills every field except selected,
 * which starts as false.
 */
package com.zalvitix.yfdiy.album;

/**
 * 相册中的一张图片（来自MediaStore），selected 为在选图页面的勾选状态
 */
public class ImageItem {
	private String imagePath;
	private String imageName;
	/**
	 * Null when MediaStore has no thumbnail row for this image's id.
	 */
	private String thumbnailPath;
	private int width;
	private int height;
	/**
	 * The file size in bytes, taken from the MediaStore SIZE column.
	 */
	private long size;
	/**
	 * 最后修改时间，单位为秒（MediaStore.Images.Media.DATE_MODIFIED）
	 */
	private long date_modified;
	private boolean selected;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getDate_modified() {
		return date_modified;
	}

	public void setDate_modified(long date_modified) {
		this.date_modified = date_modified;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
