/*
 * Bundles time, price and detail texts with a nested list that does not scroll on its own.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.TextView;

import com.zalvitix.yfdiy.view.NoScrollListView;

final class XListViewHolder12 {
    public TextView mTime;
    public TextView mPrice;
    public TextView mDetail;
    public NoScrollListView mListview;
}
