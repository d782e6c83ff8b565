/*
 * Backs a list of theme products, showing each product's name, picture and price. With no
 * discount, or a discount equal to the shop price, only the shop price shows. Otherwise the shop
 * price appears struck through beside the discount price. The picture URL goes to the image loader
 * exactly as the entry holds it, with no server prefix added. Views are recycled through a holder
 * kept in the view's tag.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.ThemeGory.Product_list;
import com.zalvitix.yfdiy.util.ImageLoadHelper;

import java.text.DecimalFormat;
import java.util.List;

public class ThemeGoodsListAdapter extends BaseAdapter {

	private List<Product_list> listData;
	private LayoutInflater mInflater;
	private Context context;
	private ImageLoadHelper imageloadhelper;

	public ThemeGoodsListAdapter(Context context,List<Product_list> listData) {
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
	 * Every bind sets the name, image and both price texts, so nothing from a recycled row's
	 * earlier entry is left in those fields.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_theme_goods_item,
					null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.mpresentPrice = (TextView) convertView.findViewById(R.id. tv_present_price);
			holder.moriginalPrice = (TextView) convertView.findViewById(R.id. tv_original_price);

			holder.image.setAdjustViewBounds(true);
			holder.image.setScaleType(ScaleType.FIT_CENTER);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(listData.get(position).getName());
		imageloadhelper.displayImage2(
				listData.get(position).getPic_url(), holder.image);
		
		//原价
		float shop_price = listData.get(position).getShop_price();
		//现价
		float discount_price = listData.get(position).getDiscount_price();
		// The pattern always gives at least one integer digit and exactly two decimals. For
		// example, 12.5 becomes "12.50" and 0.5 becomes "0.50".
		DecimalFormat df = new DecimalFormat("######0.00");
		String shop_price_str = df.format(shop_price);
		// A zero discount price means no discount. The equality test is an exact float comparison,
		// so 99 against 99 takes this branch.
		if (discount_price == 0 || discount_price == 0.00 || shop_price == discount_price) {
			// The original price is blanked rather than hidden, and the present price shows the
			// shop price. For example, shop 99 with discount 0 shows "¥99.00".
			holder.moriginalPrice.setText("");
			holder.mpresentPrice.setText("¥" + shop_price_str);
		} else {
			// For example, shop 99 with discount 79.9 shows "¥99.00" struck through as the
			// original and "¥79.90" as the present price.
			holder.moriginalPrice.setText("¥" + shop_price_str);
			holder.moriginalPrice.getPaint()
					.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			String discount_price_str = df.format(discount_price);
			holder.mpresentPrice.setText("¥" + discount_price_str);
		}
		
		return convertView;
	}

	private class ViewHolder {
		public TextView name;
		public ImageView image;
		public TextView mpresentPrice;
		public TextView moriginalPrice;
	}
}
