/*
 * Filled by AlbumHelper, which creates a bucket only together with its first image.
 */
package com.zalvitix.yfdiy.album;

import java.util.List;

/**
 * 一个相册文件夹及其中的图片
 */
public class ImageBucket {
	public String bucketName;
	public List<ImageItem> imageList;
}
