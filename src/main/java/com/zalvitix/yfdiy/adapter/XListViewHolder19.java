/*
 * Pairs a name text view with an image view.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class XListViewHolder19 {
    public TextView name;
    public ImageView image;
}
