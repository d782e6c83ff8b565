/*
 * Pairs an image view with a name text view.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class XListViewHolder16 {
    public ImageView image;
    public TextView name;
}
