/*
 * Lists all product reviews, each row showing a masked user name, the date part of the post time,
 * expandable text, a round avatar and a grid of pictures. Rows are recycled through a holder kept
 * in the view tag, and the holder also records which CommentList it is showing. That record lets
 * an asynchronous single-image load drop its result if the row has since been rebound to another
 * comment. Grids with zero or several pictures get their adapter at once; a single picture waits
 * for its bitmap so the grid can use its aspect ratio.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.CommentList;
import com.zalvitix.yfdiy.util.ImageLoadHelper3;
import com.zalvitix.yfdiy.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个是展示全部产品评论的适配器
 */

public class CommentPreviewAdapter extends BaseAdapter {
    private Context context;
    private List<CommentList> listData;
    private LayoutInflater mInflater;
    private ImageLoadHelper3 imageloadhelper;

    public CommentPreviewAdapter(Context context, List<CommentList> listData) {
        this.context = context;
        this.listData = listData;
        mInflater = LayoutInflater.from(context);
        imageloadhelper = ImageLoadHelper3.Instance(context);
    }

    @Override
    public int getCount() {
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
    public View getView(int i, View convertview, ViewGroup viewGroup) {
        CommentPreviewViewHolder holder;
        if (convertview == null) {
            holder = new CommentPreviewViewHolder();
            convertview = mInflater.inflate(R.layout.comment_preview_listview_item, null);
            holder.mAvatar = (CircleImageView) convertview.findViewById(R.id.iv_avatar);
            holder.mUsername = (TextView) convertview.findViewById(R.id.tv_username);
            holder.mTime = (TextView) convertview.findViewById(R.id.tv_time);
            holder.mContent = (ExpandableTextView) convertview.findViewById(R.id.tv_content);
            holder.nineGrid = (NineGridView) convertview.findViewById(R.id.nineGrid);
            convertview.setTag(holder);
        } else {
            holder = (CommentPreviewViewHolder) convertview.getTag();
        }
        final int position = i;
        //图片信息
        final List<ImageInfo> imageInfo = new ArrayList<>();
        // Each review image URL serves as both thumbnail and full-size URL; getImages() must
        // return a non-null list for every entry.
        for (int j = 0; j < listData.get(i).getImages().size(); j++) {
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl(listData.get(i).getImages().get(j));
            info.setBigImageUrl(listData.get(i).getImages().get(j));
            imageInfo.add(info);
        }
        if (!TextUtils.isEmpty(listData.get(i).getUsername())) {
            // Hides the first four characters: "abcdefg" becomes "****efg", and a name of four or
            // fewer characters becomes just "****".
            String userName = "****" + listData.get(i).getUsername().substring(Math.min(4, listData.get(i).getUsername().length()), listData.get(i).getUsername().length());
            holder.mUsername.setText(userName);
        } else {
            holder.mUsername.setText("");
        }
        // Splits on whitespace and keeps the first token, so a date followed by a time shows only
        // the date; getAdd_time() must not be null.
        String[] arry = listData.get(i).getAdd_time().split("\\s");
        holder.mTime.setText(arry[0]);
        // The content view is hidden for null or empty text and made visible otherwise, because a
        // recycled row may arrive hidden.
        if (TextUtils.isEmpty(listData.get(i).getContent())) {
            holder.mContent.setVisibility(View.GONE);
        } else {
            holder.mContent.setVisibility(View.VISIBLE);
            holder.mContent.setText(listData.get(i).getContent());
        }
        if (!TextUtils.isEmpty(listData.get(i).getAvatar())) {
            Glide.with(context)
                    .load(listData.get(i).getAvatar())
                    .into(holder.mAvatar);
        } else {
            // Clearing cancels any pending Glide load into this recycled view, so an earlier
            // comment's avatar cannot land late; the drawable is then emptied.
            Glide.clear(holder.mAvatar);
            holder.mAvatar.setImageDrawable(null);
        }
        // Set before the single-image load starts; the bitmap callback compares against this to
        // detect a rebound row.
        holder.bound = listData.get(i);
        // A single image is sized by its own aspect ratio. So the grid is emptied, the bitmap is
        // loaded, and the grid adapter is set once it arrives, if the row still shows this comment.
        if (listData.get(i).getImages().size() == 1) {
            final CommentPreviewViewHolder holder1 = holder;
            final CommentList item = listData.get(i);
            // An empty adapter clears pictures left from a previously bound comment while the
            // bitmap loads.
            holder.nineGrid.setAdapter(new NineGridViewClickAdapter(context, new ArrayList<ImageInfo>()));
            Glide.with(context)
                    .load(listData.get(i).getImages().get(0))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Reference comparison: if the row now shows a different comment, the
                            // late bitmap is ignored and the grid stays as the newer binding left
                            // it.
                            if (holder1.bound != item) {
                                return;
                            }
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            // Width over height, e.g. 800×400 gives 2.0 and 300×600 gives 0.5; the
                            // grid sizes the single picture from this ratio.
                            float widhtHeightSize = width * 1.0F / height;
                            holder1.nineGrid.setSingleImageRatio(widhtHeightSize);
                            NineGridViewClickAdapter adapter1 = new NineGridViewClickAdapter(context, imageInfo);
                            holder1.nineGrid.setAdapter(adapter1);
                        }
                    });
        } else {
            // With zero images this sets an empty adapter, which also clears the grid of a
            // recycled row.
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(context, imageInfo);
            holder.nineGrid.setAdapter(adapter);
        }
        return convertview;
    }

    private class CommentPreviewViewHolder {
        public CircleImageView mAvatar;
        public TextView mUsername;
        public TextView mTime;
        public ExpandableTextView mContent;
        public NineGridView nineGrid;
        public CommentList bound;
    }
}
