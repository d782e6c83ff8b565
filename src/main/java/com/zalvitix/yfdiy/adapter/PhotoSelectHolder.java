/*
 * Bundles delete, select and main image views for one item.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.ImageView;

final class PhotoSelectHolder {
	public ImageView mDelete;
	public ImageView mSelect;
    public ImageView mImage;
}
