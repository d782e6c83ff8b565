/*
 * Fills order rows with a cover image, goods name, a joined spec line, unit price, count and
 * subtotal from each OrderGoodsList entry. getView reuses an OrderSecondViewHolder kept as the row
 * tag. Every field is therefore rewritten on each bind, which clears whatever a recycled row
 * showed before.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.OrderGoodsList;

import java.util.List;

/**
 * 订单二级列表
 */
public class OrderSecondListviewAdapter extends BaseAdapter {
	
	private Context context;
	private List<OrderGoodsList> listData;
	private LayoutInflater mInflater;
	
	public OrderSecondListviewAdapter(Context context, List<OrderGoodsList> order_goods_listData){
		this.context=context;
		this.listData=order_goods_listData;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list given to the constructor must be non-null, since its size is read here with no
		// check.
		return listData.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		 OrderSecondViewHolder holder = null;
		if (convertView == null) {
			holder=new OrderSecondViewHolder();
			convertView = mInflater.inflate(R.layout.order_second_list_item, null);
			holder.albumImage=(ImageView)convertView.findViewById(R.id.albumImage);
			holder.mattribute1=(TextView)convertView.findViewById(R.id.tv_attribute1);
			holder.mattribute2=(TextView)convertView.findViewById(R.id.tv_attribute2);
			holder.mprive=(TextView)convertView.findViewById(R.id.tv_prive);
			holder.mnum=(TextView)convertView.findViewById(R.id.tv_num);
			holder.mtotal_price=(TextView)convertView.findViewById(R.id.tv_total_price);
			// Image scaling is set once at inflation, because a recycled row keeps these settings.
			holder.albumImage.setAdjustViewBounds(true);
			holder.albumImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(holder);
		} else {
			holder = (OrderSecondViewHolder) convertView.getTag();
		}
	
		holder.mattribute1.setText(listData.get(position).getGoods_name());
		
		
		// Each spec becomes name:value, and specs are joined with a full-width semicolon. A single
		// spec takes the first branch, which yields the same text the loop would start from.
		if (listData.get(position).getSpec_list().size()>0) {
			if(listData.get(position).getSpec_list().size()==1) {
				String spec_name=listData.get(position).getSpec_list().get(0).getSpec_name();
				String spec_value_name=listData.get(position).getSpec_list().get(0).getSpec_value_name();
				String combine=spec_name+":"+spec_value_name;
				holder.mattribute2.setText(combine);
			}else {
				String spec_name=listData.get(position).getSpec_list().get(0).getSpec_name();
				String spec_value_name=listData.get(position).getSpec_list().get(0).getSpec_value_name();
				String combine1=spec_name+":"+spec_value_name;
				// The first spec seeds the string and the loop starts at index 1. So specs Size/L
				// and Color/Red give "Size:L；Color:Red" with no trailing separator.
				for (int i=1;i<listData.get(position).getSpec_list().size();i++) {
					String spec_name1=listData.get(position).getSpec_list().get(i).getSpec_name();
					String spec_value_name1=listData.get(position).getSpec_list().get(i).getSpec_value_name();
					String combine2=spec_name1+":"+spec_value_name1;
					combine1=combine1+"；"+combine2;
				}
				holder.mattribute2.setText(combine1);
			}
		} else {
			// Cleared so a recycled row does not keep the previous item's spec text.
			holder.mattribute2.setText("");
		}
		
		
		//单价
		holder.mprive.setText("单价："+"\u00a5"+listData.get(position).getGoods_price());
		holder.mnum.setText("份数："+listData.get(position).getGoods_number());
		//小计
		holder.mtotal_price.setText("小计："+"\u00a5"+listData.get(position).getGoods_amount());
		// The image is loaded only when a cover name is given; otherwise the default drawable
		// is shown. The same default drawable shows while loading and on a load error.
		if(!TextUtils.isEmpty(listData.get(position).getCover_name())) {
			Glide.with(context).load(listData.get(position).getCover_name()).placeholder(R.drawable.detail_default_bg).error(R.drawable.detail_default_bg).into(holder.albumImage);
		} else {
			// Loading null instead of skipping the call still replaces any image that an earlier
			// bind left in a recycled row.
			Glide.with(context).load((String) null).placeholder(R.drawable.detail_default_bg).error(R.drawable.detail_default_bg).into(holder.albumImage);
		}
		return convertView;
	}
	
	
}
