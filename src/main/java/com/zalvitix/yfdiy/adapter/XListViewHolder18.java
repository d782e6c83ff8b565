package com.zalvitix.yfdiy.adapter;

import android.widget.ImageView;

/**
 * Package-private holder with a single image field that starts null.
 */
final class XListViewHolder18 {
    public ImageView image;
}
