/*
 * Lists the user's saved DIY works, each row showing the project name, goods name, update date,
 * cover picture and a selection icon. Row actions are not handled here but passed to callbacks the
 * owner registers. Changing or previewing a work passes its uid, and tapping the selection icon
 * passes the row position. Deleting first asks for confirmation in a dialog, then passes the uid.
 * A callback that is unset is skipped. The selected state comes from WorksFilterModel and is only
 * displayed here, so the owner updates the model and refreshes the list.
 */
package com.zalvitix.yfdiy.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.diyEntry.LocalProject;
import com.zalvitix.yfdiy.entry.WorksFilterModel;

import java.util.List;

/**
 * DIY作品的适配器
 */

public class DiyWorksAdapter extends BaseAdapter {

    private Context context;
    private List<WorksFilterModel> listData;
    private LayoutInflater mInflater;
    /**
     * These listeners belong to this instance, so calling a setter replaces that listener only for
     * this DiyWorksAdapter.
     */
    private CancelWorksListener mCancelListener;
    private ChangeWorksListener mChangelListener;
    private BuyWorksListener mBuylListener;
    private PreviewWorksListener mPreviewlListener;

    /**
     * Holds the most recent confirmation dialog; showDialog overwrites it, and the dialog's
     * buttons dismiss whatever it holds when clicked.
     */
    private AlertDialog mDialog;

    /**
     * Receives the uid of a work whose deletion the user confirmed in the dialog.
     */
    public interface CancelWorksListener {
        public void callBackByInterface(String result);
    }

    public void setCancelListener(CancelWorksListener listener) {
        this.mCancelListener = listener;
    }

    /**
     * Receives the uid of the work whose change button was tapped.
     */
    public interface ChangeWorksListener {
        public void callBackByInterface(String result);
    }

    public void setChangeListener(ChangeWorksListener listener) {
        this.mChangelListener = listener;
    }

    /**
     * Receives the row position whose selection icon was tapped, not a uid.
     */
    public interface BuyWorksListener {
        public void callBackByInterface(int position);
    }

    public void setBuyWorksListener(BuyWorksListener listener) {
        this.mBuylListener = listener;
    }

    /**
     * Receives the uid of the work whose cover was tapped; getView passes getUid() here.
     */
    public interface PreviewWorksListener {
        public void callBackByInterface(String pid);
    }

    public void setPreviewWorksListener(PreviewWorksListener listener) {
        this.mPreviewlListener = listener;
    }

    public DiyWorksAdapter(Context context, List<WorksFilterModel> worksFilterModel) {
        this.context = context;
        this.listData = worksFilterModel;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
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
    public View getView(final int position, View convertview, ViewGroup viewGroup) {
        XListViewHolder1 holder = null;
        if (convertview == null) {
            holder = new XListViewHolder1();
            convertview = mInflater.inflate(R.layout.activity_diy_works_list_item, null);
            holder.albumImage = (ImageView) convertview.findViewById(R.id.albumImage);
            holder.mupdate_time = (TextView) convertview.findViewById(R.id.tv_update_time);
            holder.mname = (TextView) convertview.findViewById(R.id.tv_book_name);
            holder.mtype = (TextView) convertview.findViewById(R.id.tv_book_type);
            holder.mcancel = (TextView) convertview.findViewById(R.id.cancel);
            holder.mchange = (TextView) convertview.findViewById(R.id.change);
            holder.mselect = (ImageView) convertview.findViewById(R.id.checkStatus);
            //设置图片可以拉伸
            holder.albumImage.setAdjustViewBounds(true);
            holder.albumImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertview.setTag(holder);
        } else {
            holder = (XListViewHolder1) convertview.getTag();
        }
        // Every entry needs a non-null LocalProject with a non-null update time, since both are
        // dereferenced here.
        LocalProject localProject = listData.get(position).getLocalProject();
        // Keeps the first whitespace-separated token, so a date-and-time string shows only its
        // date.
        String[] arry = localProject.getUpdateTime().split("\\s");
        holder.mupdate_time.setText(arry[0]);
        holder.mname.setText("《" + localProject.getName() + "》");
        String type = "";
        type = localProject.getGoodsName();
        holder.mtype.setText(type);


        Glide.with(context)
                .load(localProject.getGoods_pic())
                .placeholder(R.drawable.detail_default_bg)
                .error(R.drawable.detail_default_bg)
                .into(holder.albumImage);
        // The icon only reflects the model's selected flag; tapping it just notifies the buy
        // listener, so the icon changes once the owner flips the flag and refreshes.
        if (listData.get(position).isSelected()) {
            holder.mselect.setImageResource(R.drawable.filter_sel);
        } else {
            holder.mselect.setImageResource(R.drawable.filter_nor);
        }
        // Listeners are reattached on every bind so a recycled row acts on its current position
        // rather than the one it was first built for.
        holder.mcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(position);

            }
        });
        holder.mchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mChangelListener != null) {
                    // The uid is read from listData when the button is clicked, not when the row
                    // was bound.
                    mChangelListener.callBackByInterface(listData.get(position).getLocalProject().getUid());
                }
            }
        });
        holder.mselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBuylListener != null) {
                    mBuylListener.callBackByInterface(position);
                }
            }
        });
        holder.albumImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPreviewlListener != null) {
                    mPreviewlListener.callBackByInterface(listData.get(position).getLocalProject().getUid());
                }
            }
        });
        return convertview;
    }

    private void showDialog(final int position) {
        // A new dialog is built on each delete tap, using the CustomProgressDialog style.
        mDialog = new AlertDialog.Builder(context, R.style.CustomProgressDialog).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        // The custom view is installed after show() because AlertDialog sets up its own content
        // when first shown, which would replace a view set earlier.
        mDialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.custom_prompt_dialog, null);
        // The width is four fifths of the screen: on a 1080-pixel-wide screen, 1080 * 4 / 5 = 864
        // pixels, with integer division dropping any remainder.
        mDialog.getWindow().setLayout(getWidth() * 4 / 5, LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(view);
        TextView message = (TextView) view.findViewById(R.id.tv_content);
        message.setText("是否删除当前项？");
        TextView close = (TextView) view.findViewById(R.id.tv_close);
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
                // The dialog closes before the cancel listener runs; with no listener set,
                // confirming only closes the dialog.
                mDialog.dismiss();
                if (mCancelListener != null) {
                    mCancelListener.callBackByInterface(listData.get(position).getLocalProject().getUid());
                }
            }
        });
    }

    //获取屏幕的宽度
    public int getWidth() {

        // Reads the default display's full width in pixels through WindowManager, so context must
        // be able to supply the window service.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Caches a row's child views; being public and non-static, each holder keeps a reference to
     * its adapter.
     */
    public class XListViewHolder1 {
        public ImageView albumImage;
        public TextView mname;
        public TextView mupdate_time;
        public TextView mtype;
        public TextView mcancel;
        public TextView mchange;
        public ImageView mselect;
    }

}
