/*
 * Lists article titles from a list of FindListEntry.Article_list items, one text row each. Rows
 * are recycled through a TextRowViewHolder tag. This is the same holder SelectableTextAdapter
 * uses, but here its name field points at the layout's tv_title view.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.FindListEntry;

import java.util.List;

/**
 * 发现列表适配器，每行显示文章标题
 */
public class FindListAdapter extends BaseAdapter {
	private Context context;
	private List<FindListEntry.Article_list> listData;
	private LayoutInflater mInflater;

	public FindListAdapter(Context context, List<FindListEntry.Article_list> listData) {
		this.context = context;
		this.listData = listData;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested and the list lookups below never run
		// on null.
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
			convertView = mInflater.inflate(R.layout.listview_find_item, null);
			// The holder's name field holds this layout's title view, so that reused rows only
			// need setText.
			holder.name = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (TextRowViewHolder) convertView.getTag();
		}
		// The title is set on every bind because a recycled row still shows the text of the
		// article it held before.
		holder.name.setText(listData.get(position).getTitle());
		return convertView;
	}
}
