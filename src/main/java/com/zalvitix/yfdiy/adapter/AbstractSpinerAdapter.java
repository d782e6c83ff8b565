/*
 * Backs a dropdown list by drawing each item of a generic list as one padded TextView built in
 * code, with no layout file. refreshData swaps the backing list and notifies observers. getView
 * shows String.valueOf(item), so the item type's toString decides the row text.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉列表适配器：每行一个文本，显示条目的toString()
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private List<T> mObjects = new ArrayList<T>();

    public AbstractSpinerAdapter(Context context) {
        mContext = context;
    }

    public void refreshData(List<T> objects) {
        // Keeps the caller's list itself, so later changes to it show up after the next notify.
        // Passing null makes getCount throw NullPointerException.
        mObjects = objects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            // Converts 10 dp to pixels: density 2.0 gives 20 px, and 1.5 gives 15. The int cast
            // truncates fractions.
            int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(0xFF333333);
        }
        // String.valueOf turns a null item into the text "null" instead of throwing.
        textView.setText(String.valueOf(mObjects.get(position)));
        return textView;
    }
}
