package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.StyleBigFilterModel;

import java.util.List;

/**
 * 模板分类适配器：选中的分类用选中背景和红色文字显示
 */
public class StyleBigAdapter extends BaseAdapter {
	private Context context;
	private List<StyleBigFilterModel> listData;
	private LayoutInflater mInflater;

	public StyleBigAdapter(Context context, List<StyleBigFilterModel> listData) {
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
		FilterListViewHolder5 holder;
		if (convertView == null) {
			holder = new FilterListViewHolder5();
			convertView = mInflater.inflate(R.layout.gridview_filter_text_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (FilterListViewHolder5) convertView.getTag();
		}
		holder.name.setText(listData.get(position).getSubject_label());
		if (listData.get(position).isSelected()) {
			holder.name.setBackgroundResource(R.drawable.style_small_sel_bg);
			holder.name.setTextColor(0xffff7d7d);
		} else {
			holder.name.setBackgroundResource(R.drawable.style_small_nor_bg);
			holder.name.setTextColor(0xff333333);
		}
		return convertView;
	}
}
