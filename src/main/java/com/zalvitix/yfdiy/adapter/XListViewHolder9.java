/*
 * Bundles time, price and detail texts with a nested non-scrolling list.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.TextView;

import com.zalvitix.yfdiy.view.NoScrollListView;

final class XListViewHolder9 {
    public TextView mTime;
    public TextView mPrice;
    public TextView mDetail;
    public NoScrollListView mListview;
}
