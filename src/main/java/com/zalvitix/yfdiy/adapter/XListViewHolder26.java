/*
 * Bundles price, time, detail, cancel and state texts with a nested list that does not scroll on
 * its own.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.TextView;

import com.zalvitix.yfdiy.view.NoScrollListView;

final class XListViewHolder26 {
	public TextView mPrice;
	public TextView mTime;
	public TextView mDetail;
	public TextView mCancel;
	public TextView mState;
	public NoScrollListView mListview;
}
