/*
 * Shows background images in a list, where each position holds a key looked up in the
 * ResourceContainer singleton. When a resource exists and has a non-empty local file path, Glide
 * loads that file into the row, with an error drawable if loading fails. Row views are recycled
 * through a holder kept in the tag.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.diyEntry.Resource;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;

import java.io.File;
import java.util.List;

public class SelectBackgroundAdapter extends BaseAdapter {
    private List<String> urlList;
    private Context context;
    private LayoutInflater mInflater;

    public SelectBackgroundAdapter(Context context, List<String> urlList) {
        this.context = context;
        this.urlList = urlList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null key list counts as empty; getItem and getView index it directly.
     */
    public int getCount() {
        return urlList == null ? 0 : urlList.size();
    }

    @Override
    public Object getItem(int position) {
        return urlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * BaseAdapter's default builds drop-down rows through getView, so drop-down rows look the same
     * as list rows.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        SelectBackgroundViewHolder holder;
        if (convertView == null) {
            holder = new SelectBackgroundViewHolder();
            view = mInflater.inflate(R.layout.select_background_listview_item, null);
            holder.mImage = view.findViewById(R.id.iv_image);

            // FIT_CENTER with adjusted bounds keeps the whole image visible, scaled to fit, rather
            // than cropped.
            holder.mImage.setAdjustViewBounds(true);
            holder.mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SelectBackgroundViewHolder) convertView.getTag();
        }

        // Cancels any load still pending for a reused view before binding. When the key has no
        // resource or an empty path, nothing new is loaded.
        Glide.clear(holder.mImage);
        // A key the container does not hold returns null, and the row gets no image.
        Resource resource = ResourceContainer.getInstance().get(urlList.get(position));
        if (resource != null) {
            String imageUrl = resource.getLocalFilePath();
            if (!TextUtils.isEmpty(imageUrl)) {
                File file = new File(imageUrl);
                Glide.with(context).load(file)
                        .error(R.drawable.load_img_error)
                        .into(holder.mImage);
            }
        }
        return view;
    }

    private class SelectBackgroundViewHolder {
        public ImageView mImage;
    }
}
