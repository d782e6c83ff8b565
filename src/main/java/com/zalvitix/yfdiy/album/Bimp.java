/*
 * A static list shared across the process; AlbumListActivity clears it unless OpenType is
 * "PhotoPrint".
 */
package com.zalvitix.yfdiy.album;

import java.util.ArrayList;

/**
 * DIY 选图结果（冲印选图存于 LocalPhotoContainer）
 */
public class Bimp {
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
