/*
 * Lists the result of checking a project, one row per page of ProjectChecker.ErrorMessage. Each
 * row shows the page caption and up to two counts: photos not yet filled and photos of low
 * precision. A count line is shown only when its number is above zero. Rows are recycled through
 * the private ViewHolder tag, so every bind resets both the text and the visibility of each count
 * line.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.ProjectChecker;

import java.util.List;

/**
 * 作品检测结果适配器：每页一行，显示页名、未填充照片数和低精度照片数，为0的数不显示
 */
public class PhotoCheckAdapter extends BaseAdapter {
	private Context context;
	private List<ProjectChecker.ErrorMessage> listData;
	private LayoutInflater mInflater;

	public PhotoCheckAdapter(Context context, List<ProjectChecker.ErrorMessage> listData) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_photo_check_item, null);
			holder.caption = (TextView) convertView.findViewById(R.id.tv_caption);
			holder.blank = (TextView) convertView.findViewById(R.id.tv_blank);
			holder.lowPrecision = (TextView) convertView.findViewById(R.id.tv_low_precision);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProjectChecker.ErrorMessage errorMessage = listData.get(position);
		holder.caption.setText(errorMessage.getCaption());
		// Any count above zero shows the line; zero or less hides it. A blank count of 3 shows
		// "未填充照片：3", while 0 leaves the line GONE so it takes no space.
		if (errorMessage.getBlankNum() > 0) {
			holder.blank.setVisibility(View.VISIBLE);
			holder.blank.setText("未填充照片：" + errorMessage.getBlankNum());
		} else {
			holder.blank.setVisibility(View.GONE);
		}
		// Works like the blank count. A low-precision count of 2 shows "低精度照片数：2", and anything at
		// or below zero hides the line.
		if (errorMessage.getLowPrecisionNum() > 0) {
			holder.lowPrecision.setVisibility(View.VISIBLE);
			holder.lowPrecision.setText("低精度照片数：" + errorMessage.getLowPrecisionNum());
		} else {
			holder.lowPrecision.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the three text views of a row; it is set as the view tag and cast back when the view
	 * is reused.
	 */
	private class ViewHolder {
		public TextView caption, blank, lowPrecision;
	}
}
