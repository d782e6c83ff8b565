/*
 * Fills a list with category cover images, one image per row. Each cover is loaded by Glide from
 * the server base url joined to the entry's category_cover, with pic_loading shown both while
 * loading and on failure.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.UrlConstants;
import com.zalvitix.yfdiy.entry.PrintCategoryEntry;

import java.util.List;

public class PrintCategoryAdapter extends BaseAdapter {

    /**
     * The caller's list; null gives zero rows.
     */
    private List<PrintCategoryEntry> listData;
    private LayoutInflater mInflater;
    private Context context;

    public PrintCategoryAdapter(Context context, List<PrintCategoryEntry> boutiqueList) {
        this.context = context;
        this.listData = boutiqueList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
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
        PrintCategoryViewHolder holder;
        if (convertView == null) {
            holder = new PrintCategoryViewHolder();
            convertView = mInflater.inflate(R.layout.print_category_listview_item, null);
            holder.mImage = (ImageView) convertView.findViewById(R.id.image);

            holder.mImage.setAdjustViewBounds(true);
            // FIT_XY stretches the cover to the view bounds without keeping its aspect ratio.
            holder.mImage.setScaleType(ImageView.ScaleType.FIT_XY);

            convertView.setTag(holder);
        } else {
            holder = (PrintCategoryViewHolder) convertView.getTag();
        }
        // Plain string concatenation adds no separator, so category_cover must fit directly after
        // the value from getServerUrl; a null cover would append the text null.
        Glide.with(context)
                .load(UrlConstants.getServerUrl() + listData.get(position).getCategory_cover())
                .placeholder(R.drawable.pic_loading)
                .error(R.drawable.pic_loading)
                .into(holder.mImage);

        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    private static class PrintCategoryViewHolder {
        public ImageView mImage;
    }
}
