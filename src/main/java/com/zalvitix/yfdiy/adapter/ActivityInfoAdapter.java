/*
 * Shows each promotion of a goods detail as one text row: the act name followed directly by its
 * time, with no separator. Rows are recycled through ActivityInfoViewHolder, which keeps the row's
 * TextView in the view tag so findViewById runs once per inflated row.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.GoodsDetail;

import java.util.List;

public class ActivityInfoAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsDetail.Promotion_list> listData;
	private LayoutInflater mInflater;

	public ActivityInfoAdapter(Context context,
                               List<GoodsDetail.Promotion_list> listData) {
		this.context = context;
		this.listData = listData;
		mInflater = LayoutInflater.from(context);
    }

	public int getCount() {
		// A null list counts as zero rows. getItem and getView index listData directly and rely on
		// being asked only for positions below this count.
		return listData == null ? 0 : listData.size();
	}

	public Object getItem(int position) {
		return listData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}



	public View getView(final int position, View convertView, ViewGroup parent) {
		ActivityInfoViewHolder holder = null;
		if (convertView == null) {
			holder = new ActivityInfoViewHolder();
			convertView = mInflater.inflate(R.layout.listview_activity_info_item, null);
			holder.mMessage = (TextView) convertView.findViewById(R.id.message);
			convertView.setTag(holder);
		} else {
			holder = (ActivityInfoViewHolder) convertView.getTag();
		}
		holder.mMessage
				.setText(listData.get(position).getAct_name()+listData.get(position).getTime());
		return convertView;

	}
	private class ActivityInfoViewHolder {
		public TextView mMessage;
	}
}
