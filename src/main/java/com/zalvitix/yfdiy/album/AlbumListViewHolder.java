/*
 * Plain holder that caches one image view and two text view references.
 */
package com.zalvitix.yfdiy.album;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumListViewHolder {
    public ImageView albumImage;
    public TextView albumName;
    public TextView albumNum;
}
