/*
 * Reads the device's images from MediaStore and groups them by folder. buildImagesBucketList runs
 * two queries: first it maps each image id to its thumbnail file path, then it walks all images
 * newest-modified first and files each one into its folder's bucket. getImagesBucketList keeps the
 * result in bucketList, so callers pass true to read again. init must run before the first build,
 * because both queries go through cr.
 */
package com.zalvitix.yfdiy.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从MediaStore读取手机中的相册文件夹和图片
 */
public class AlbumHelper {

	private static AlbumHelper instance;
	private ContentResolver cr;
	private List<ImageBucket> bucketList;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	/**
	 * 按文件夹分组的图片列表，文件夹按其最新图片排在前面；refresh 为 false 时返回上次读到的结果
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || bucketList == null) {
			bucketList = buildImagesBucketList();
		}
		return bucketList;
	}

	/**
	 * Buckets come out in the order in which their newest image appears, and each bucket's images
	 * stay newest first. Example: rows A (folder X), B (folder Y), C (folder X) give [X: A, C],
	 * [Y: B].
	 */
	private List<ImageBucket> buildImagesBucketList() {
		// 缩略图路径，以图片id为键
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
				null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				thumbnails.put(cur.getString(0), cur.getString(1));
			}
			cur.close();
		}

		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
						MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.WIDTH,
						MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.SIZE,
						MediaStore.Images.Media.DATE_MODIFIED},
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cur != null) {
			while (cur.moveToNext()) {
				String bucketId = cur.getString(1);
				ImageBucket bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(2);
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				// The thumbnail is looked up by the image id in column 0, and an image with no
				// thumbnail row gets a null thumbnailPath.
				item.setThumbnailPath(thumbnails.get(cur.getString(0)));
				item.setImagePath(cur.getString(3));
				item.setImageName(cur.getString(4));
				item.setWidth(cur.getInt(5));
				item.setHeight(cur.getInt(6));
				item.setSize(cur.getLong(7));
				item.setDate_modified(cur.getLong(8));
				bucket.imageList.add(item);
			}
			cur.close();
		}
		// A null image cursor returns an empty list rather than null.
		return new ArrayList<ImageBucket>(buckets.values());
	}
}
