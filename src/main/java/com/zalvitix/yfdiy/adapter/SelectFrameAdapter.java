/*
 * Supplies a list of frame thumbnails from resource id strings, which are resolved through the
 * ResourceContainer singleton. A local path ending in .nlf is decoded by NlfDecoder into an
 * NLFData, and a path ending in .png is decoded with BitmapFactory. Either bitmap is turned into
 * bytes with NlfDecoder.Bitmap2Bytes and handed to Glide. Row views are reused through a holder
 * kept in the view tag.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.diyEntry.Resource;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.frame.NLFData;
import com.zalvitix.yfdiy.frame.NlfDecoder;

import java.io.File;
import java.util.List;

public class SelectFrameAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<String> urlList;

    public SelectFrameAdapter(Context context, List<String> urlList) {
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
        // Returns the frame resource id at that position, not the Resource.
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
            // Inflated with no parent; scale settings are applied once here and carry over when
            // the view is recycled.
            convertView = mInflater.inflate(   R.layout.select_frame_listview_item, null);
            imageViewHolder.mImage = (ImageView) convertView.findViewById(R.id.iv_image);
            imageViewHolder.mImage.setAdjustViewBounds(true);
            imageViewHolder.mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            convertView.setTag(imageViewHolder);
        } else {
            imageViewHolder = (ImageViewHolder) convertView.getTag();
        }

        // 将Bitmap设置到对应的位置

        String frameResourceId = urlList.get(position);
        Resource r = ResourceContainer.getInstance().get(frameResourceId);
        if (r != null) {
            String path = r.getLocalFilePath();
            if (path.endsWith(".nlf")) {
                NLFData mOldData;
                // A fresh NLFData is made for each bind and is filled by decode only when the file
                // exists on disk.
                mOldData = new NLFData();
                File file = new File(path);
                if (file.exists()) {
                    NlfDecoder.decode(file, mOldData);
                }

                // The decoded bitmap is converted to a byte array so Glide loads it as image data;
                // load_img_error shows if that load fails.
                byte[] bytes = NlfDecoder.Bitmap2Bytes(mOldData.getBitmap());
                Glide.with(context)
                        .load(bytes)
                        .error(R.drawable.load_img_error)
                        .into(imageViewHolder.mImage);
            } else if(path.endsWith(".png")) {
                // .png files skip NlfDecoder.decode; BitmapFactory reads the file straight into a
                // bitmap before the same byte conversion.
                byte[] bytes = NlfDecoder.Bitmap2Bytes(BitmapFactory.decodeFile(path));
                Glide.with(context)
                        .load(bytes)
                        .error(R.drawable.load_img_error)
                        .into(imageViewHolder.mImage);
            }
        }

        return convertView;
    }

    private class ImageViewHolder {
        public ImageView mImage;
    }
}
