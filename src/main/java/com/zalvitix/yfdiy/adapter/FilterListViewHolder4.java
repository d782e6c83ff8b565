package com.zalvitix.yfdiy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Same four text fields as RedPacketAvailableViewHolder, plus a checkStatus image.
 */
final class FilterListViewHolder4 {
    public TextView nNumber;
    public TextView nPrice;
    public TextView nName;
    public TextView nTime;
    public ImageView checkStatus;
}
