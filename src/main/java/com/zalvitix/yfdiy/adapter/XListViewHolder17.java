/*
 * Pairs a name text view with a check icon image.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class XListViewHolder17 {
    public TextView name;
    public ImageView checkIcon;
}
