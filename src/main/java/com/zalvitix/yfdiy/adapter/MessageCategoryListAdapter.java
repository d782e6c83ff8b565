package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.MessageCategory;

import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/**
 * Message categories, each showing a name, the latest message title, a cover image, and an
 * unread-count badge on the cover.
 */
public class MessageCategoryListAdapter extends BaseAdapter {

    private Context context;
    private List<MessageCategory> listData;
    private LayoutInflater mInflater;

    public MessageCategoryListAdapter(Context context, List<MessageCategory> listData) {
        this.context = context;
        this.listData = listData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ListViewHolder holder;
        if (view == null) {
            holder = new ListViewHolder();
            view = mInflater.inflate(R.layout.listview_message_category_item, null);
            holder.mCategoryName = (TextView) view.findViewById(R.id.tv_category_Name);
            holder.mLastMessageTitle = (TextView) view.findViewById(R.id.tv_last_message_title);
            holder.mCategoryCover = (ImageView) view.findViewById(R.id.iv_category_cover);
            view.setTag(holder);
        } else {
            holder = (ListViewHolder) view.getTag();
        }
        holder.mCategoryName.setText(listData.get(i).getCategory_name());
        holder.mLastMessageTitle.setText(listData.get(i).getLast_message_title());
        // The same default drawable is shown while loading and when loading fails.
        Glide.with(context)
                .load(listData.get(i).getCategory_cover())
                .placeholder(R.drawable.detail_default_bg)
                .error(R.drawable.detail_default_bg)
                .into(holder.mCategoryCover);
        // unread_count must be a decimal integer string. Integer.parseInt throws
        // NumberFormatException otherwise, including on null. The badge sits at the top end corner
        // with 12 sp text.
        QBadgeView mQBadgeView = new QBadgeView(context);
        mQBadgeView.bindTarget(holder.mCategoryCover)
                .setBadgeNumber(Integer.parseInt(listData.get(i).getUnread_count()))
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setBadgeTextSize(12f, true);
        return view;
    }

    public class ListViewHolder {
        public TextView mCategoryName;
        public TextView mLastMessageTitle;
        public ImageView mCategoryCover;
    }
}
