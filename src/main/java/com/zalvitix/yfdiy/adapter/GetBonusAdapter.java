/*
 * Binds a list of bonus entries to list rows, reusing each inflated row through a view holder kept
 * in its tag. getView splits each entry's money amount into a whole part and an optional two-digit
 * fraction, shown in separate text views. It also sets the name, a validity range built from the
 * start and end dates, and a button label chosen by whether the entry carries a bonus serial
 * number.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.GoodsDetail;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class GetBonusAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
    private Context context;
    private List<GoodsDetail.Bonus_list> listData;

    public GetBonusAdapter(Context context, List<GoodsDetail.Bonus_list> listTopicData) {
        this.context = context;
        this.listData=listTopicData;
        mInflater = LayoutInflater.from(context);
        
    }
	
	

	public int getCount() {
		// A null list counts as empty. getItem and getView assume a non-null list because they are
		// only asked for positions below this count.
		return listData==null?0:listData.size();
	}

	public Object getItem(int position) {
		return listData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
        if(convertView==null){
            holder=new ViewHolder();
            convertView=mInflater.inflate(R.layout.listview_detail_get_bonus_item, null);
            holder.mTvSend =(TextView) convertView.findViewById(R.id.tv_send);
            holder.mTvName =(TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvTime =(TextView) convertView.findViewById(R.id.tv_time);
            holder.mPrice1 =(TextView) convertView.findViewById(R.id.tv_prive1);
            holder.mPrice2 =(TextView) convertView.findViewById(R.id.tv_prive2);
            
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }	
    	
		// The US symbols keep the decimal separator a dot whatever the device locale, which the
		// split on "\\." below relies on. The pattern always gives exactly two fraction digits, so
		// p[1] exists.
		DecimalFormat format = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
		// Float.parseFloat throws on a null or non-numeric amount. Example: "12.5" formats to
		// "12.50", giving p[0]="12" and p[1]="50", while "10" gives "10.00".
		String sp = format.format(Float.parseFloat(listData.get(position).getType_money()));
		String p[]=sp.split("\\.");
		holder.mPrice1.setText(p[0]);
		
		// A fraction of "00" hides the second view, so "10" shows alone while "12.5" shows "12"
		// and ".50". Both visibility and text are set in each branch because a recycled row keeps
		// the previous item's state.
		if(TextUtils.equals(p[1], "00")){
			holder.mPrice2.setVisibility(View.GONE);
			holder.mPrice2.setText("");
		}else{
			holder.mPrice2.setVisibility(View.VISIBLE);
			holder.mPrice2.setText("."+p[1]);
		}
						
		holder.mTvName.setText(listData.get(position).getType_name());		
		holder.mTvTime.setText("有效期"+listData.get(position).getUse_start_date()+"-"+listData.get(position).getUse_end_date());
		
		// 没有红包编号表示尚未领取
		if(TextUtils.isEmpty(listData.get(position).getBonus_sn())){
			holder.mTvSend.setText("立即领取");	
		}else{
			holder.mTvSend.setText("已领取");	
		}

		return convertView;
	}

	private class ViewHolder {
        public TextView mTvName;
        private TextView mPrice1;
        private TextView mPrice2;
        public TextView mTvTime;
        public TextView mTvSend;
    }
}
