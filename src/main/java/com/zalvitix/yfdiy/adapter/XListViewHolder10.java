/*
 * Bundles an album image, share text, two attribute texts, price and count texts, and a relative
 * layout around the share text.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class XListViewHolder10 {
    public ImageView albumImage;
    public TextView mtv_share;
    public TextView mattribute1;
    public TextView mattribute2;
    public TextView mprive;
    public TextView mnum;
    public RelativeLayout mll_share;
}
