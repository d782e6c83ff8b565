/*
 * Loads an image into an ImageView with Glide, showing a placeholder until the image arrives and
 * an error drawable if loading fails.
 */
package com.zalvitix.yfdiy.album;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalvitix.yfdiy.R;

/**
 * 本地图片加载（Glide），url 形如 "file://" + 路径
 */
public class ImageLoadHelper2 {

	private Context context;

	private ImageLoadHelper2(Context context) {
		this.context = context;
	}

	/**
	 * Creates a new helper on each call; nothing is shared between callers.
	 */
	public static ImageLoadHelper2 Instance(Context context) {
		return new ImageLoadHelper2(context);
	}

	public void displayImage2(String url, ImageView imageView) {
		Glide.with(context).load(url).placeholder(R.drawable.load_img_unfinished)
				.error(R.drawable.load_img_error).into(imageView);
	}
}
