/*
 * Backs a grid of picked image file paths. An extra add-picture tile sits at the end while fewer
 * than MaxImageNumber paths are listed. Each image cell loads its file with Glide and shows a
 * delete button. Clicks on that button are reported by position to the listener set through
 * setItemDeleteListener, and the adapter itself never changes the list.
 */
package com.zalvitix.yfdiy.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalvitix.yfdiy.R;

import java.io.File;
import java.util.ArrayList;

public class ImageGridViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Activity mContext;

    private ArrayList<String> mlistData;
    private ItemDeleteListener mItemClickListener;

    private int MaxImageNumber;

    public ImageGridViewAdapter(Activity mContext, ArrayList<String> list, int MaxImageNumber) {
        inflater = LayoutInflater.from(mContext);
        this.mContext=mContext;
        this.mlistData=list;
        this.MaxImageNumber=MaxImageNumber;
    }
    
    /**
     * Example with a maximum of 9: three paths give a count of 4, with the fourth cell being the
     * add tile. Nine paths give 9 and no add tile.
     */
    public int getCount() {
        if(mlistData.size()==MaxImageNumber){
            return mlistData==null?1:mlistData.size();
        }

        return mlistData==null?1:mlistData.size()+1;
    }

    public Object getItem(int i) {
        // Returns the position itself rather than the path at that position.
        return   i;
    }

    public long getItemId(int i) {
        return (long)i;
    }

    public View getView(final int position, View view, ViewGroup viewgroup) {
        ViewHolder holder=null;
        if (view == null) {
            holder=new ViewHolder();
            view = inflater.inflate(R.layout.activity_publish_topic_item, null);

            holder.image =(ImageView)view.findViewById(R.id.image);
            holder.delete  = (ImageView)view.findViewById(R.id.delete);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }

        // The add tile is the cell just past the last path, and it never appears at a position
        // equal to the maximum. INVISIBLE rather than GONE keeps the hidden delete icon's space in
        // the layout.
        if (position != MaxImageNumber && position == mlistData.size()) {
            holder.image.setImageResource(R.drawable.publish_topic_btn_addpic2);
            holder.delete.setVisibility(View.INVISIBLE);
        }else{
            holder.delete.setVisibility(View.VISIBLE);
            // Each path is read as a local file and loaded center-cropped, with both source and
            // result cached on disk, and a placeholder drawable is shown on failure.
            Glide.with(mContext).load(Uri.fromFile(new File(mlistData.get(position))))
                    .asBitmap().centerCrop().error(R.drawable.load_img_unfinished)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
        }

        // The listener is set again on every bind so it reports the current item's position, not
        // the position the recycled view first showed. On the add tile the button is invisible and
        // so gets no clicks.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickListener != null){
                    mItemClickListener.onItemDeleteClick(position);
                }
            }
        });

        return view;
    }

    public void setItemDeleteListener(ItemDeleteListener listener) {
        this.mItemClickListener = listener;
    }

    public class  ViewHolder{
        public ImageView image,delete;
    }

    public static interface ItemDeleteListener {
        public void onItemDeleteClick(int position);
    }

}
