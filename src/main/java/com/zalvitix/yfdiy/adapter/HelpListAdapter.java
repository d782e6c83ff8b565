/*
 * Binds help entries to list rows that show only each entry's title, reusing the inflated row
 * through a view holder stored in its tag. Items are read straight from the list given to the
 * constructor, so changes to that list appear only after the list view is notified.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.HelpListEntry;

import java.util.List;

public class HelpListAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
    private Context context;
    private List<HelpListEntry> listData;
    
    public HelpListAdapter(Context context, List<HelpListEntry> listTopicData) {
        this.context = context;
        this.listData=listTopicData;
        mInflater = LayoutInflater.from(context);
    }
    
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows.
        return listData==null?0:listData.size();
    }

    public Object getItem(int position) {
        return listData.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable when the list's order changes.
        return position;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ListViewHolder holder=null;
        if(convertView==null){
            holder=new ListViewHolder();
            convertView=mInflater.inflate(R.layout.listview_help_list_item, null);
            holder.mCategoryName=(TextView) convertView.findViewById(R.id.tv_category_Name);
            convertView.setTag(holder);
        }else{
            holder=(ListViewHolder) convertView.getTag();
        }
        holder.mCategoryName.setText(listData.get(position).getHd_title());
        return convertView;
    }
    
    public class ListViewHolder {
        public TextView mCategoryName;
    }
}
