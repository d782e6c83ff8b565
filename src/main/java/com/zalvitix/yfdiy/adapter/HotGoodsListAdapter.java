/*
 * Binds hot goods entries to rows with name, picture and price, reusing row views through a view
 * holder. Each picture path is prefixed with the server URL from UrlConstants before
 * ImageLoadHelper gets it. Prices are formatted to two decimals. A row shows the shop price alone
 * when there is no discount, or the shop price struck through beside the discount price otherwise.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.UrlConstants;
import com.zalvitix.yfdiy.entry.HotGoods;
import com.zalvitix.yfdiy.util.ImageLoadHelper;

import java.text.DecimalFormat;
import java.util.List;

public class HotGoodsListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
    private Context context;
    private List<HotGoods.Cakes.CakesList> listData;
    private ImageLoadHelper imageloadhelper;

    
    public HotGoodsListAdapter(Context context, List<HotGoods.Cakes.CakesList> goodsClassify) {
        this.context = context;
        this.listData=goodsClassify;
        mInflater = LayoutInflater.from(context);
        imageloadhelper=ImageLoadHelper.Instance(context);
    }
	
	public int getCount() {
		// A null list counts as empty. The other lookups assume a non-null list because they only
		// get positions below this count.
		return listData==null?0:listData.size();
	}

	public Object getItem(int position) {
		return listData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView=mInflater.inflate(R.layout.listview_hot_goods_item, null);
            holder.name=(TextView) convertView.findViewById(R.id.tv_name);
            holder.image=(ImageView) convertView.findViewById(R.id.iv_image);   
            holder.mpresentPrice=(TextView)convertView.findViewById(R.id.tv_present_price);
            holder.moriginalPrice=(TextView)convertView.findViewById(R.id.tv_original_price);
            
            // Set once when the row is inflated, because recycled rows keep these image settings.
            holder.image.setAdjustViewBounds(true);
            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }	
    	   	   		
		holder.name.setText(listData.get(position).getName());

		// The picture field is treated as relative to the server and joined to the server URL by
		// plain concatenation, with no separator added here.
		imageloadhelper.displayImage2(UrlConstants.getServerUrl()+listData.get(position).getPic_url(), holder.image);

		float price= listData.get(position).getShop_price();	
		float discount_price=listData.get(position).getDiscount_price();
		// Uses the default locale's decimal separator. The pattern keeps at least one integer
		// digit and exactly two decimals, so 5 becomes "5.00".
		DecimalFormat format = new DecimalFormat("######0.00");	
		String sp = format.format(price);
		// A zero discount, or one equal to the shop price, shows only the shop price. Example:
		// price 20 with discount 15 shows "¥20.00" struck through and "¥15.00" as the present
		// price.
		if(discount_price==0||discount_price==0.00||discount_price==0.0||price==discount_price){
			// Clearing the text hides the original price. A strike-through flag left on a recycled
			// row has nothing to draw.
			holder.moriginalPrice.setText("");				
			holder.mpresentPrice.setText("¥"+sp);
		}else{
			holder.moriginalPrice.setText("¥"+sp);	
			holder.moriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 			
			String sp2 = format.format(discount_price);
			holder.mpresentPrice.setText("¥"+sp2);	
		}
		

		return convertView;
	}

	private class ViewHolder {
        public TextView name,moriginalPrice,mpresentPrice;
        public ImageView image;
    }
}
