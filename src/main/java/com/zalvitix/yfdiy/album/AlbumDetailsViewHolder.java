/*
 * Plain holder that caches one TextView and one NoScrollGridView reference.
 */
package com.zalvitix.yfdiy.album;

import android.widget.TextView;

import com.zalvitix.yfdiy.view.NoScrollGridView;

final class AlbumDetailsViewHolder {
    public TextView name;
    public NoScrollGridView mGridView;
}
