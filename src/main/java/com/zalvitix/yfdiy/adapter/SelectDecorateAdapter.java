/*
 * Supplies a list of decoration thumbnails. Each row holds a resource id string, which getView
 * resolves through the ResourceContainer singleton to a Resource, and Glide loads that resource's
 * local file into the row's ImageView. Rows are recycled through a view holder kept in the row
 * view's tag, so the image view is looked up once per inflated row.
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

public class SelectDecorateAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Resource ids, one per row; a null list gives zero rows.
     */
    private List<String> urlList;

    public SelectDecorateAdapter(Context context, List<String> urlList) {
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
        // Returns the resource id string at that position, not the Resource it names.
        return urlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // BaseAdapter's default builds drop-down rows with getView, so they look the same as list
        // rows.
        return super.getDropDownView(position, convertView, parent);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageViewHolder imageViewHolder;
        if (convertView == null) {
            imageViewHolder = new ImageViewHolder();
            // Inflated with no parent; the holder is attached with setTag and read back when this
            // view is recycled for another position.
            convertView = mInflater.inflate(R.layout.select_decorate_listview_item, null);
            imageViewHolder.mImage = (ImageView) convertView.findViewById(R.id.iv_image);
            imageViewHolder.mImage.setAdjustViewBounds(true);
            imageViewHolder.mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            convertView.setTag(imageViewHolder);
        } else {
            imageViewHolder = (ImageViewHolder) convertView.getTag();
        }

        // 将Bitmap设置到对应的位置

        String decorateResourceId = urlList.get(position);
        // An id unknown to the container, or one with an empty local path, clears the row image.
        Resource r = ResourceContainer.getInstance().get(decorateResourceId);
        if (r != null) {
            String path = r.getLocalFilePath();

            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                // A file that Glide fails to decode shows load_img_error instead.
                Glide.with(context)
                        .load(file)
                        .error(R.drawable.load_img_error)
                        .into(imageViewHolder.mImage);
            } else {
                // Loading null into a recycled row drops the image Glide put there for an earlier
                // position.
                Glide.with(context).load((File) null).into(imageViewHolder.mImage);
            }
        } else {
            Glide.with(context).load((File) null).into(imageViewHolder.mImage);
        }

        return convertView;
    }

    private class ImageViewHolder {
        public ImageView mImage;
    }
}
