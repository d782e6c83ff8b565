/*
 * Shows photos in a grid, each cell with its thumbnail, a selected marker and a delete icon.
 * getView reuses cells through a holder stored in the tag, clears the image, then loads the
 * thumbnail file that ResourceContainer records for the photo's url. Tapping the image passes the
 * position to SelectListener at once, while tapping delete first opens a confirmation dialog and
 * passes the position to DeleteListener only on confirm. The adapter never changes listData
 * itself; selection and removal are left to the listeners' owner.
 */
package com.zalvitix.yfdiy.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.diyEntry.Resource;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.entry.DiySelPhotoModel;

import java.io.File;
import java.util.List;

public class PhotoSelectAdapter extends BaseAdapter {

    /**
     * The caller's list, held as is; a null list counts as zero cells.
     */
    private List<DiySelPhotoModel> listData;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Holds the latest delete dialog so its close and confirm buttons can dismiss it.
     */
    private AlertDialog mDialog;
    /**
     * Both listeners belong to this instance, set by the screen that creates it.
     */
    private SelectListener mSelectListener;
    private DeleteListener mDeleteListener;

    /** 选择事件*/
    public interface SelectListener {
        /**
         * Receives the grid position of the tapped image.
         */
        void callBackByInterface(final int position);
    }

    public void setSelectListener(SelectListener listener) {
        this.mSelectListener = listener;
    }

    /** 删除事件*/
    public interface DeleteListener {
        /**
         * Receives the grid position of a photo whose deletion was confirmed.
         */
        void callBackByInterface(final int position);
    }

    public void setDeleteListener(DeleteListener listener) {
        this.mDeleteListener = listener;
    }

    public PhotoSelectAdapter(Context context, List<DiySelPhotoModel> listData) {
        this.context = context;
        this.listData = listData;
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
        PhotoSelectHolder holder;
        if (convertView == null) {
            holder = new PhotoSelectHolder();
            convertView = mInflater.inflate(R.layout.photos_see_gridview_item, null);
            holder.mImage = (ImageView) convertView.findViewById(R.id.image);
            holder.mSelect = (ImageView) convertView.findViewById(R.id.ic_select);
            holder.mDelete = (ImageView) convertView.findViewById(R.id.ic_delete);
            // Set once when the cell is built, since a recycled cell keeps its ImageView settings.
            holder.mImage.setAdjustViewBounds(true);
            holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            convertView.setTag(holder);
        } else {
            holder = (PhotoSelectHolder) convertView.getTag();
        }

        // Both branches are needed because a recycled cell may still show the marker from the
        // photo it held before.
        if (listData.get(position).isSelected()) {
            holder.mSelect.setVisibility(View.VISIBLE);
        } else {
            holder.mSelect.setVisibility(View.GONE);
        }

        // A load starts only when the url is non-empty and ResourceContainer holds an entry for
        // it. Otherwise mImage is cleared.
        Glide.with(context).load((File) null).into(holder.mImage);
        if (!TextUtils.isEmpty(listData.get(position).getUrl())) {
            Resource res = ResourceContainer.getInstance().get(
                    listData.get(position).getUrl());
            if (res != null) {
                // The grid shows the resource's thumbnail file, not the full image; a failed load
                // shows load_img_error.
                File file = new File(res.getThumbFilePath());
                Glide.with(context)
                        .load(file)
                        .placeholder(R.drawable.load_img_error)
                        .error(R.drawable.load_img_error)
                        .into(holder.mImage);
            }
        }

        // Listeners are replaced on each bind so the captured position is that of the photo now in
        // the cell.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(position);
            }
        });

        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectListener != null) {
                    mSelectListener.callBackByInterface(position);
                }
            }
        });

        return convertView;
    }



    /**
     * Unlike the other confirm dialogs, this one closes on back or on a touch outside, and then no
     * callback runs. The width is four fifths of the screen, so a 720-pixel-wide screen gives 576.
     */
    private void showDialog(final int position) {
        mDialog = new AlertDialog.Builder(context, R.style.CustomProgressDialog).create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.custom_prompt_dialog, null);
        mDialog.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(view);

        TextView content = (TextView) view.findViewById(R.id.tv_content);
        content.setText("是否删除照片？作品中如果填充了此照片相关数据也将一并删除。操作不可撤销。");

        TextView close = (TextView)view.findViewById(R.id.tv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        TextView sure = (TextView) view.findViewById(R.id.tv_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm path reaches DeleteListener; with no listener set, confirming
                // just dismisses.
                mDialog.dismiss();
                if (mDeleteListener != null) {
                    mDeleteListener.callBackByInterface(position);
                }
            }
        });
    }

    /**
     * Full default display width in pixels, read fresh on each call.
     */
    public int getWidth(){
        WindowManager resolution = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = resolution.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;// 屏幕宽度（像素）
        return width;
    }

    private class PhotoSelectHolder {
        public ImageView mImage;
        public ImageView mSelect;
        public ImageView mDelete;
    }

}
