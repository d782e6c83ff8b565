/*
 * Base class for grids of selectable text cells. Subclasses supply only the text of an item and
 * whether it is selected. The class inflates gridview_filter_text_item, recycles cells through a
 * TextRowViewHolder tag, and on each bind sets the text, then either the selected background with
 * 0xffff7d7d text or the normal background with 0xff333333 text. The constructor is
 * package-private, so only subclasses in this package can extend it.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;

import java.util.List;

/**
 * 文字网格适配器：选中的项用选中背景和红色文字显示（规格值、模板分类）
 */
abstract class SelectableTextAdapter<T> extends BaseAdapter {
	private List<T> listData;
	private LayoutInflater mInflater;

	SelectableTextAdapter(Context context, List<T> listData) {
		this.listData = listData;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Called on each bind for the cell's item; the result is shown as-is.
	 */
	abstract String getText(T item);

	/**
	 * Read on each bind, so a change to an item's flag shows after the next notifyDataSetChanged.
	 */
	abstract boolean isSelected(T item);

	@Override
	public int getCount() {
		// A null list counts as empty, so getView and getItem are never asked for rows.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextRowViewHolder holder;
		if (convertView == null) {
			holder = new TextRowViewHolder();
			convertView = mInflater.inflate(R.layout.gridview_filter_text_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (TextRowViewHolder) convertView.getTag();
		}
		holder.name.setText(getText(listData.get(position)));
		// Both background and text colour are set in each branch because a recycled cell keeps the
		// previous item's style.
		if (isSelected(listData.get(position))) {
			holder.name.setBackgroundResource(R.drawable.style_small_sel_bg);
			holder.name.setTextColor(0xffff7d7d);
		} else {
			holder.name.setBackgroundResource(R.drawable.style_small_nor_bg);
			holder.name.setTextColor(0xff333333);
		}
		return convertView;
	}
}
