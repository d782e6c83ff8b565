/*
 * Plain holder that caches three ImageView references and has no methods.
 */
package com.zalvitix.yfdiy.album;

import android.widget.ImageView;

final class FilterListViewHolder {
    public ImageView image;
    public ImageView checkIcon;
    public ImageView Tip;
}
