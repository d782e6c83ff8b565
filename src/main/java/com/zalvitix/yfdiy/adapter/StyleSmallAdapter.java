/*
 * Backs a list of style entries, each row showing the style's label and a thumbnail. The thumbnail
 * address is the server base URL, then "/", then the entry's brief path. Rows are recycled through
 * a holder kept in the view's tag, so child lookup and image setup run once per inflated view, and
 * each bind only resets the text and the image.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.UrlConstants;
import com.zalvitix.yfdiy.entry.StyleList.Subject_list.Style_list;
import com.zalvitix.yfdiy.util.ImageLoadHelper;

import java.util.List;

public class StyleSmallAdapter extends BaseAdapter {

	private List<Style_list> listData;
	private LayoutInflater mInflater;
	private Context context;
	private ImageLoadHelper imageloadhelper;

	public StyleSmallAdapter(Context context, List<Style_list> listData) {
		this.context = context;
		this.listData = listData;
		mInflater = LayoutInflater.from(context);
		imageloadhelper = ImageLoadHelper.Instance(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows and getView is never asked for
		// one.
		int count = 0;
		if (null != listData) {
			count = listData.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the index rather than the entry if the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh view needs inflating and child lookup. A recycled view already carries its
		// holder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_style_small_item,
					null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.image.setAdjustViewBounds(true);
			holder.image.setScaleType(ScaleType.FIT_CENTER);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(listData.get(position).getStyle_label());
		// The address is rebuilt on every bind, and the helper loads it into the recycled image
		// view, replacing whatever the previous row showed.
		imageloadhelper.displayImage2(
				UrlConstants.getServerUrl() + "/"
						+ listData.get(position).getBrief_url(), holder.image);
		return convertView;
	}

	private class ViewHolder {
		public TextView name;
		public ImageView image;

	}
}
