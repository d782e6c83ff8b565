package com.zalvitix.yfdiy.adapter;

import android.widget.TextView;

import com.zalvitix.yfdiy.view.NoScrollGridView;

/**
 * Set as the row tag by GoodsListAdapter: the category name and its goods grid.
 */
final class GoodsListViewHolder {
	public TextView name;
	public NoScrollGridView mGridView;
}
