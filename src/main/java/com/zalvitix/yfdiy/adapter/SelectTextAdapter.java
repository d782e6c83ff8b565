/*
 * Supplies a list of text-style thumbnails. Each row's id string is resolved with
 * ResourceContainer.getFont to a Font, and Glide loads the Font's local file into the row's
 * ImageView. Row views are recycled through an image holder kept in the view tag.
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
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.entry.Font;

import java.io.File;
import java.util.List;

public class SelectTextAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Font resource ids, one per row; a null list gives zero rows.
     */
    private List<String> urlList;

    public SelectTextAdapter(Context context, List<String> urlList) {
        this.context = context;
        this.urlList = urlList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return urlList == null ? 0 : urlList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the id string, not the Font it resolves to.
        return urlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // BaseAdapter's default delegates to getView, so drop-down rows show the same thumbnails.
        return super.getDropDownView(position, convertView, parent);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageViewHolder imageViewHolder;
        if (convertView == null) {
            imageViewHolder = new ImageViewHolder();
            // Inflated without a parent; adjustViewBounds and FIT_CENTER are set once here and
            // persist when the view is reused.
            convertView = mInflater.inflate(R.layout.select_text_listview_item, null);
            imageViewHolder.mImage = (ImageView) convertView.findViewById(R.id.iv_image);
            imageViewHolder.mImage.setAdjustViewBounds(true);
            imageViewHolder.mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            convertView.setTag(imageViewHolder);
        } else {
            imageViewHolder = (ImageViewHolder) convertView.getTag();
        }

        // 将Bitmap设置到对应的位置

        String decorateResourceId = urlList.get(position);
        Font r = ResourceContainer.getInstance().getFont(decorateResourceId);
        // The row image comes from the Font's local file. A missing font or an empty path clears
        // the row image.
        if (r != null && !TextUtils.isEmpty(r.getLocalFilePath())) {
            File file = new File(r.getLocalFilePath());
            // A file that Glide cannot decode shows load_img_error.
            Glide.with(context)
                    .load(file)
                    .error(R.drawable.load_img_error)
                    .into(imageViewHolder.mImage);
        } else {
            // Clearing through Glide keeps a recycled row from showing the image of an earlier
            // font.
            Glide.with(context)
                    .load((File) null)
                    .into(imageViewHolder.mImage);
        }

        return convertView;
    }

    private class ImageViewHolder {
        public ImageView mImage;
    }
}
