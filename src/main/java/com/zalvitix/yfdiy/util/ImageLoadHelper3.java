/*
 * Loads an image url into an ImageView through Glide with the context given to Instance. Each
 * Instance call returns a new helper.
 */
package com.zalvitix.yfdiy.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 网络图片加载（Glide），商品详情与评论用
 */
public class ImageLoadHelper3 {

    private Context context;

    private ImageLoadHelper3(Context context) {
        this.context = context;
    }

    public static ImageLoadHelper3 Instance(Context context) {
        return new ImageLoadHelper3(context);
    }

    public void displayImage2(String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
