/*
 * Turns a list of bonus entries into rows of the available red packet layout, each showing serial,
 * amount, type name and expiry date.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.BonusListEntry;

import java.util.List;

public class RedPacketAvailableAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied; edits to the caller's list show once the adapter is told its
	 * data changed.
	 */
	private List<BonusListEntry> listData;
	private Context context;

	public RedPacketAvailableAdapter(Context context,List<BonusListEntry> listData) {
		this.context=context;
		this.listData=listData;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay fixed when entries move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RedPacketAvailableViewHolder hodler;
		// The tag is set only on inflation. A recycled view must carry an RedPacketAvailableViewHolder, or the
		// cast fails.
		if (convertView == null) {
			hodler = new RedPacketAvailableViewHolder();
			convertView = mInflater.inflate(
					R.layout.red_packet_available_listview_item, null);
			hodler.nNumber = (TextView) convertView.findViewById(R.id.tv_number);
			hodler.nPrice = (TextView) convertView.findViewById(R.id.tv_prive);
			hodler.nName = (TextView) convertView.findViewById(R.id.tv_name);
			hodler.nTime = (TextView) convertView.findViewById(R.id.tv_time);

			convertView.setTag(hodler);
		} else {
			hodler = (RedPacketAvailableViewHolder) convertView.getTag();
		}
		hodler.nNumber.setText(listData.get(position).getBonus_sn());
		hodler.nPrice.setText("¥"+listData.get(position).getType_money());
		hodler.nName.setText(listData.get(position).getType_name());
		hodler.nTime.setText("有效期至："+listData.get(position).getExpired_time());

		return convertView;
	}
}
