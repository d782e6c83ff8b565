/*
 * Bundles an album image with spec description, type, count and price texts plus change and cancel
 * texts.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PrintWorksViewHolder {
    public ImageView albumImage;
    public TextView tv_spec_desc;
    public TextView mtype;
    public TextView mnum;
    public TextView tv_price;
    public TextView mchange;
    public TextView mcancel;
}
