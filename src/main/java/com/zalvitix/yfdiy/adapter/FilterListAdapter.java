/*
 * Lists print-size options as a name plus a check icon. The look of each row comes from two
 * FilterModel flags: one for whether the option can be chosen and one for whether it is selected.
 * Rows are recycled through a FilterListViewHolder tag holding the name text and the icon. The
 * adapter only displays the flags; it does not change them.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.FilterModel;

import java.util.List;

/**
 * 冲印规格选项适配器：选中项显示勾选图标，库存为0（不可选）的项置灰且不显示勾选
 */
public class FilterListAdapter extends BaseAdapter {
	private Context context;
	private List<FilterModel> listData;
	private LayoutInflater mInflater;

	public FilterListAdapter(Context context, List<FilterModel> listData) {
		this.context = context;
		this.listData = listData;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
		FilterListViewHolder holder;
		if (convertView == null) {
			holder = new FilterListViewHolder();
			convertView = mInflater.inflate(R.layout.listview_filter_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.checkIcon);
			convertView.setTag(holder);
		} else {
			holder = (FilterListViewHolder) convertView.getTag();
		}
		FilterModel filterModel = listData.get(position);
		holder.name.setText(filterModel.getFilterTitle());
		// There are three outcomes. An option that cannot be chosen gets grey text (0xff999999)
		// and the unchecked icon, even if it is marked selected. An available option gets darker
		// text (0xff666666), with the checked icon only when it is selected. Colour and icon are
		// set in every branch because a recycled row still holds the previous row's values.
		if (!filterModel.isCanSelected()) {
			holder.name.setTextColor(0xff999999);
			holder.checkIcon.setImageResource(R.drawable.filter_nor);
		} else {
			holder.name.setTextColor(0xff666666);
			if (filterModel.isSelected()) {
				holder.checkIcon.setImageResource(R.drawable.filter_sel);
			} else {
				holder.checkIcon.setImageResource(R.drawable.filter_nor);
			}
		}
		return convertView;
	}
}
