/*
 * Shows message entries as rows with title, summary and push time, reusing inflated views through
 * a holder kept in each view's tag.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.MessageSecondList;

import java.util.List;

public class MessageSecondListAdapter extends BaseAdapter {

    private Context context;
    private List<MessageSecondList> listData;
    private LayoutInflater mInflater;

    public MessageSecondListAdapter(Context context, List<MessageSecondList> listData) {
        this.context = context;
        // Kept by reference; caller edits appear after the adapter is refreshed.
        this.listData = listData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Binds row i by reading the entry at i and setting its three texts; the view is inflated only
     * when none is given to recycle.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ListViewHolder holder;
        if (view == null) {
            holder = new ListViewHolder();
            view = mInflater.inflate(R.layout.listview_message_second_item, null);
            holder.mTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.mSummary=(TextView)view.findViewById(R.id.tv_summary);
            holder.mTime=(TextView)view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (ListViewHolder) view.getTag();
        }
        holder.mTitle.setText(listData.get(i).getTitle());
        holder.mSummary.setText(listData.get(i).getSummary());
        // The push time is shown exactly as the entry stores it, with no formatting.
        holder.mTime.setText(listData.get(i).getPush_time());
        return view;
    }

    /**
     * Caches the three text views of one inflated row.
     */
    public class ListViewHolder {
        public TextView mTitle;
        public TextView mSummary;
        public TextView mTime;
    }
}
