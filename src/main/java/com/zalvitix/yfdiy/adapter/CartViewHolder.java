/*
 * Bundles an album image with goods name, attribute, unit and total price texts.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CartViewHolder {
    public ImageView albumImage;
    public TextView mgoods_name;
    public TextView mattribute;
    public TextView munit_price;
	public TextView mtotal_price;
}
