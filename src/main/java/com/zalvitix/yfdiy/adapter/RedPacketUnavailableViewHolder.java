/*
 * Caches the four text views of one unavailable red packet row for reuse by getView.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.TextView;

final class RedPacketUnavailableViewHolder {
    public TextView nNumber;
    public TextView nPrice;
    public TextView nName;
    public TextView nTime;
}
