/*
 * Lists region names from a list of AreaEntry items, one TextView row each. Each row is inflated
 * once, and its TextView is cached in an AreaListViewHolder stored as the view's tag, so recycled
 * rows skip findViewById and only get new text.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.AreaEntry;

import java.util.List;

/**
 * 省市区列表适配器，每行显示地区名称
 */
public class AreaListAdapter extends BaseAdapter {
	private Context context;
	private List<AreaEntry> listData;
	private LayoutInflater mInflater;

	public AreaListAdapter(Context context, List<AreaEntry> listData) {
		this.context = context;
		this.listData = listData;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list requests no rows and getItem and getView are
		// never reached.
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
		AreaListViewHolder holder;
		if (convertView == null) {
			holder = new AreaListViewHolder();
			// Inflating with a null parent drops the layout parameters of the XML root, so the
			// list applies its own defaults.
			convertView = mInflater.inflate(R.layout.listview_area_item, null);
			holder.mtv = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			// The tag was set when the view was first inflated, so recycled views always carry an
			// AreaListViewHolder.
			holder = (AreaListViewHolder) convertView.getTag();
		}
		holder.mtv.setText(listData.get(position).getRegionName());
		return convertView;
	}
}
