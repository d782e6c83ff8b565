/*
 * Shows a vertical list of preview images, one per row, from a list of image address strings. The
 * constructor fetches the shared ImageLoadHelper3 instance once. Rows are recycled through a
 * PhotoSeeViewHolder tag, and each bind calls displayImage2 with the address and ImageView for the
 * current position.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.util.ImageLoadHelper3;

import java.util.List;

/**
 * 模板预览图适配器，每行一张预览图（绝对地址）
 */
public class DiyChangeStylePreviewAdapter extends BaseAdapter {
	private Context context;
	private List<String> listData;
	private LayoutInflater mInflater;
	private ImageLoadHelper3 imageloadhelper;

	public DiyChangeStylePreviewAdapter(Context context, List<String> listData) {
		this.context = context;
		this.listData = listData;
		mInflater = LayoutInflater.from(context);
		// One helper instance serves every row, so getView does not look it up on each bind.
		imageloadhelper = ImageLoadHelper3.Instance(context);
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
		PhotoSeeViewHolder holder;
		if (convertView == null) {
			holder = new PhotoSeeViewHolder();
			convertView = mInflater.inflate(R.layout.listview_style_preview_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			// adjustViewBounds together with FIT_CENTER lets the row take the image's aspect ratio
			// and show the whole picture uncropped. These are set only at creation because they
			// persist on recycled views.
			holder.image.setAdjustViewBounds(true);
			holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			convertView.setTag(holder);
		} else {
			holder = (PhotoSeeViewHolder) convertView.getTag();
		}
		// Called on every bind so that a recycled row is given the current position's address, not
		// the one it showed before.
		imageloadhelper.displayImage2(listData.get(position), holder.image);
		return convertView;
	}
}
