/*
 * Bundles time, price, detail and cancel texts with a nested list that does not scroll on its own.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.TextView;

import com.zalvitix.yfdiy.view.NoScrollListView;

final class OrderUnpayFragmentViewHolder {
    public TextView mTime;
    public TextView mPrice;
    public TextView mDetail;
    public TextView mCancel;
    public NoScrollListView mListview;
}
