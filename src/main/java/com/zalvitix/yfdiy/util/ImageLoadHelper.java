/*
 * Loads an image url into an ImageView through Glide, tied to the given context. Instance makes a
 * new helper on each call, so helpers share no state.
 */
package com.zalvitix.yfdiy.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 网络图片加载（Glide）
 */
public class ImageLoadHelper {

    private Context context;

    private ImageLoadHelper(Context context) {
        this.context = context;
    }

    public static ImageLoadHelper Instance(Context context) {
        return new ImageLoadHelper(context);
    }

    public void displayImage2(String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
