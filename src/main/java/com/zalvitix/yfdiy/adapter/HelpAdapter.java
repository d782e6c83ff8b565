/*
 * Binds help categories to list rows, each showing a title and an icon, and reuses row views
 * through a view holder stored in the row's tag. The icon is loaded asynchronously by Glide from
 * the category's icon field, so the row appears before its picture arrives.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.HelpCategory;

import java.util.List;

public class HelpAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
    private Context context;
    private List<HelpCategory> listData;
    
    public HelpAdapter(Context context, List<HelpCategory> listTopicData) {
        this.context = context;
        this.listData=listTopicData;
        mInflater = LayoutInflater.from(context);
    }
    
    public int getCount() {
        // A null list counts as empty. getItem and getView assume a non-null list since they are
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
    	ListViewHolder holder=null;
        if(convertView==null){
            holder=new ListViewHolder();
            convertView=mInflater.inflate(R.layout.listview_help_item, null);
            holder.mCategoryName=(TextView) convertView.findViewById(R.id.tv_category_Name);
            holder.mCategoryCover=(ImageView) convertView.findViewById(R.id.iv_category_cover);
            convertView.setTag(holder);
        }else{
            holder=(ListViewHolder) convertView.getTag();
        }
        holder.mCategoryName.setText(listData.get(position).getH_title());
        
		// Glide shows the default background while loading and again if loading fails. Loading
		// into the same image view of a recycled row replaces that view's earlier request, so a
		// previous row's icon is not left in place.
		Glide.with(context)
		.load(listData.get(position).getH_icon())
		.placeholder(R.drawable.detail_default_bg)
		.error(R.drawable.detail_default_bg)
		.into(holder.mCategoryCover);
        
        return convertView;
    }
    
    public class ListViewHolder {
        public TextView mCategoryName;
        public ImageView mCategoryCover;
    }

}
