/*
 * Fills the grid for one date group: each cell loads its image file with Glide at a 150-pixel size
 * and shows a check icon for whether the image is selected. Selection is read from the item's own
 * flag and from the same store the parent adapter writes to: the LocalPhotoContainer photos for
 * the current goods in "PhotoPrint" mode, or Bimp.tempSelectBitmap otherwise. In "PhotoPrint" mode
 * a cell also shows a tip icon when the image is smaller than the minimum held in static fields of
 * AlbumDetailsActivity.
 */
package com.zalvitix.yfdiy.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.LocalPhoto;
import com.zalvitix.yfdiy.entry.LocalPhotoContainer;
import com.zalvitix.yfdiy.entry.PrintGoods;

import java.io.File;
import java.util.List;

/**
 * 适配器
 */
public class AlbumDetailsChooseListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ImageItem> listData;
	private Context context;
	/**
	 * Supplies the goods_sn used to look up photos already chosen for this goods.
	 */
	private PrintGoods.ChildGoods listData2 = new PrintGoods.ChildGoods();
	private LocalPhotoContainer mLocalPhotoContainer;
	private String openType;

	public AlbumDetailsChooseListAdapter(Context context, List<ImageItem> listData, PrintGoods.ChildGoods listData2, String openType) {
		this.context = context;
		this.listData = listData;
		mInflater = LayoutInflater.from(this.context);
		this.listData2 = listData2;
		this.openType = openType;
		mLocalPhotoContainer = LocalPhotoContainer.getInstance();
	}

	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	public Object getItem(int position) {
		return listData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		FilterListViewHolder holder;
		if (convertView == null) {
			holder = new FilterListViewHolder();
			convertView = mInflater.inflate(R.layout.activity_album_details_item2_gridview_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.checkIcon);
			holder.Tip = (ImageView) convertView.findViewById(R.id.tip);
			// Set once per inflated cell; recycled cells keep these settings.
			holder.image.setAdjustViewBounds(true);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(holder);
		} else{
			holder = (FilterListViewHolder) convertView.getTag();
		}
		// Cells with an empty path skip loading; override makes Glide decode at 150x150, so cells
		// do not hold full-size bitmaps.
		if (!TextUtils.isEmpty(listData.get(position).getImagePath())) {
			File file = new File(listData.get(position).getImagePath());
			Glide.with(context).load(file).placeholder(R.drawable.load_img_unfinished).
					error(R.drawable.load_img_error).override(150, 150).into(holder.image);
		}
		// The cell may be recycled, so the icon is reset from the item flag first. The store
		// lookups below can only switch it on, and they set the flag too, so a tap deselects.
		if (listData.get(position).isSelected()) {
			holder.checkIcon.setImageResource(R.drawable.mis_btn_selected);
		} else {
			holder.checkIcon.setImageResource(R.drawable.mis_btn_unselected);
		}

		if (TextUtils.equals(openType, "PhotoPrint")) {
			// Only photos chosen for this goods count, matched by path. A photo picked earlier
			// therefore shows ticked, and is marked, even when its ImageItem flag was false.
			if (mLocalPhotoContainer.getPhotoList(listData2.getGoods_sn()) != null && mLocalPhotoContainer.getPhotoList(listData2.getGoods_sn()).size() > 0) {
				for (int i = 0; i < mLocalPhotoContainer.getPhotoList(listData2.getGoods_sn()).size(); i++) {

					if (listData.get(position).getImagePath().equals(((LocalPhoto) mLocalPhotoContainer.getPhotoList(listData2.getGoods_sn()).get(i)).getImagePath())) {
						holder.checkIcon.setImageResource(R.drawable.mis_btn_selected);
						listData.get(position).setSelected(true);
					}
				}
			}

			// Both the image and the minimum are put in long-side, short-side order, so
			// orientation does not matter. Example: a 1000x1500 image becomes 1500x1000; against a
			// 1200x1800 minimum, taken as 1800x1200, the long side 1500 falls short, so the tip
			// shows.
			int width = 0;
			int height = 0;
			if (listData.get(position).getWidth() >= listData.get(position).getHeight()) {
				width = listData.get(position).getWidth();
				height = listData.get(position).getHeight();
			}else {
				width = listData.get(position).getHeight();
				height = listData.get(position).getWidth();
			}
			int min_width_px = 0;
			int min_height_px = 0;
			if (AlbumDetailsActivity.min_width_px >= AlbumDetailsActivity.min_height_px) {
				min_width_px = AlbumDetailsActivity.min_width_px;
				min_height_px = AlbumDetailsActivity.min_height_px;
			}else {
				min_width_px = AlbumDetailsActivity.min_height_px;
				min_height_px = AlbumDetailsActivity.min_width_px;
			}
			// Either side below its minimum shows the tip; a side exactly equal to its minimum
			// passes.
			if (width < min_width_px || height < min_height_px) {
				holder.Tip.setVisibility(View.VISIBLE);
			}else {
				holder.Tip.setVisibility(View.GONE);
			}

		}else {
			// Matched by path, the same key the parent adapter uses when it removes entries from
			// this list.
			if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
				for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
					if (listData.get(position).getImagePath().equals(Bimp.tempSelectBitmap.get(i).getImagePath())) {
						holder.checkIcon.setImageResource(R.drawable.mis_btn_selected);
						listData.get(position).setSelected(true);
					}
				}
			}
		}


		return convertView;
	}

	private class FilterListViewHolder {
		public ImageView image;
		public ImageView checkIcon;
		public ImageView Tip;
	}
}
