/*
 * Lists category names for the category navigation, one text row per CateGory entry, reusing each
 * row's TextView through a holder kept in the view's tag. The list is held by reference and read
 * again on every getView call.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.CateGory;

import java.util.List;

/**
 * 分类导航适配器
 */

public class CateGoryAdapter extends BaseAdapter {
    private Context context;
    private List<CateGory> listData;
    private LayoutInflater mInflater;

    public CateGoryAdapter(Context context, List<CateGory> cateGory) {
        this.context = context;
        this.listData = cateGory;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions serve as ids, so an id shifts when entries are inserted or removed before it.
        return i;
    }

    @Override
    public View getView(int i, View convertview, ViewGroup viewGroup) {
        CateGoryViewHolder holder;
        // Only new rows are inflated; recycled rows get their holder back from the tag.
        if (convertview == null) {
            holder = new CateGoryViewHolder();
            convertview = mInflater.inflate(R.layout.listview_cate_gory_item, null);
            holder.mTvClassifyName = (TextView) convertview.findViewById(R.id.tv_classify_name);
            convertview.setTag(holder);
        } else {
            holder = (CateGoryViewHolder) convertview.getTag();
        }
        holder.mTvClassifyName.setText(listData.get(i).getCategory_name());
        return convertview;
    }

    private class CateGoryViewHolder {
        public TextView mTvClassifyName;
    }
}
