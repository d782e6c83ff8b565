/*
 * Backs a selectable list of style entries. Each row shows a label, a thumbnail, a selected or
 * normal background and an optional photo count. A tap on the thumbnail reports the style id and
 * the full thumbnail URL to the change listener. A tap on the show text reports the id to the buy
 * listener. Both listener fields are static, so the last one set through any instance serves every
 * instance. Selection state lives on the model objects and is only read here.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.UrlConstants;
import com.zalvitix.yfdiy.entry.StyleSmallFilterModel;
import com.zalvitix.yfdiy.util.ImageLoadHelper;

import java.util.List;

public class StyleSmallAdapter2 extends BaseAdapter {

	private List<StyleSmallFilterModel> listData;
	private LayoutInflater mInflater;
	private Context context;
	private static ChangeWorksListener mChangelListener;
	private static BuyWorksListener mBuylListener;

	private ImageLoadHelper imageloadhelper;

	/**
	 * Since the field is static, this replaces the listener for every adapter instance. Passing
	 * null makes thumbnail taps do nothing.
	 */
	public void setChangeListener(ChangeWorksListener listener) {
		mChangelListener = listener;
	}

	public void setBuyWorksListener(BuyWorksListener listener) {
		mBuylListener = listener;
	}

	/**
	 * Builds the image URL the same way as the thumbnail: the server base URL, then "/", then the
	 * brief path.
	 */
	public StyleSmallAdapter2(Context context, List<StyleSmallFilterModel> listData) {
		this.context = context;
		this.listData = listData;
		mInflater = LayoutInflater.from(context);
		imageloadhelper = ImageLoadHelper.Instance(context);
	}

	@Override
	public int getCount() {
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
		return position;
	}

	/**
	 * The position is final so the click handlers below can capture it. They read the entry again
	 * when tapped, so they see whatever sits at that index at click time.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_style_small_item2,
					null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.mshow = (TextView) convertView.findViewById(R.id.tv_show);
			holder.mbg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
			holder.mTvPhotoNum = (TextView)convertView.findViewById(R.id.tv_photo_num);
			holder.image.setAdjustViewBounds(true);
			holder.image.setScaleType(ScaleType.FIT_CENTER);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches set a background, so a recycled row never keeps the previous row's
		// selection look.
		if(listData.get(position).isSelected()){
			holder.mbg.setBackgroundResource(R.drawable.style_small_sel_bg);
		}
		else {
			holder.mbg.setBackgroundResource(R.drawable.style_small_nor_bg);
		}
		
		// A null or "0" count hides the label. For example, "3" shows as "(3张照片)". The else branch
		// must restore visibility because a recycled row may have been hidden for an earlier
		// entry.
		if(listData.get(position).getProduct_photo_num() == null
				|| TextUtils.equals("0", listData.get(position).getProduct_photo_num())){
			holder.mTvPhotoNum.setVisibility(View.GONE);
		}
		else {
			holder.mTvPhotoNum.setVisibility(View.VISIBLE);
			holder.mTvPhotoNum.setText("("+listData.get(position).getProduct_photo_num()+"张照片)");
		}
		
		holder.name.setText(listData.get(position).getStyle_label());
		imageloadhelper.displayImage2(
				UrlConstants.getServerUrl() + "/"
						+ listData.get(position).getBrief_url(), holder.image);
		
		// Fresh listeners are attached on every bind, replacing those from the position this view
		// showed before.
		holder.mshow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The null check keeps taps harmless until a listener has been set.
				if (mBuylListener != null) {
					mBuylListener
							.callBackByInterface(Integer.valueOf(listData.get(position)
									.getStyle_id()));
				}
			}
		});

		holder.image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mChangelListener != null) {
					mChangelListener.callBackByInterface(
							Integer.valueOf(listData.get(position).getStyle_id()),UrlConstants.getServerUrl()
							+ "/"+listData.get(position).getBrief_url());
				}
			}
		});
		return convertView;
	}

	final class ViewHolder {
		public TextView name;
		public ImageView image;
		public TextView mshow;
		public TextView mTvPhotoNum;
		public LinearLayout mbg;

	}

	/**
	 * Receives the style id and the same full image URL that was used to load the thumbnail.
	 */
	public interface ChangeWorksListener {
		void callBackByInterface(int id ,String imageUrl);
	}

	public interface BuyWorksListener {
		void callBackByInterface(int id);
	}
}
