/*
 * Bundles an image with name, present price and original price texts.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CartRecommendGoodsViewHolder {
    public ImageView image;
    public TextView name;
    public TextView mpresentPrice;
	public TextView moriginalPrice;
}
