/*
 * Binds shopping cart entries to rows showing the picture, name, joined spec values, count, price
 * and blank count. Only the last row shows a delete icon; tapping it opens a confirmation dialog
 * whose wording depends on the entry's goodClass, and confirming passes the position to
 * CancelShoppingListener. getView builds its holder when the view has none and stores it on the
 * view at the end of every bind. Removing the entry is left to the listener's owner.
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
import com.zalvitix.yfdiy.entry.ShoppingCartEntry;

import java.util.List;

/**
 * 冲印购物车
 */

public class PrintShoppingAdapter extends BaseAdapter {

    /**
     * The caller's list, held as is; getCount treats null as empty.
     */
    private List<ShoppingCartEntry.Cart_list> listData;
    private LayoutInflater mInflater;
    /**
     * The latest delete dialog, kept so its buttons can dismiss it.
     */
    private AlertDialog mDialog;
    private Context context;
    /**
     * The listener set through this instance, used only by this instance.
     */
    private CancelShoppingListener mCancelListener;

    /** 删除事件*/
    public interface CancelShoppingListener {
        void callBackByInterface(final int position);
    }

    public void setCancelListener(CancelShoppingListener listener) {
        this.mCancelListener = listener;
    }

    public PrintShoppingAdapter(Context context, List<ShoppingCartEntry.Cart_list> sdk_goods_list) {
        this.context = context;
        listData = sdk_goods_list;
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
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false lets the row take layout params
            // from its root element without being added to the list here.
            convertView = mInflater.inflate(R.layout.fragment_shopping_list_item2, parent, false);
        }
        // A freshly inflated view has no tag, so the null check builds the holder both for new
        // views and for any view that reaches here without one.
        holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();

            holder.albumImage = (ImageView) convertView
                    .findViewById(R.id.albumImage);
            holder.mgoods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.mattribute = (TextView) convertView.findViewById(R.id.tv_attribute);
            holder.munit_price = (TextView) convertView.findViewById(R.id.tv_num);
            holder.mtotal_price = (TextView) convertView.findViewById(R.id.tv_prive);
            holder.mcancel = (ImageView) convertView.findViewById(R.id.cancel);
            holder.mliubai = (TextView) convertView.findViewById(R.id.tv_liubai);

            holder.albumImage.setAdjustViewBounds(true);
            holder.albumImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // The delete icon shows only on the final row: with three entries, only position 2 shows
        // it and positions 0 and 1 hide it. Both branches are needed because a recycled view may
        // have been the last row before.
        if (listData.size() -1 == position) {
            holder.mcancel.setVisibility(View.VISIBLE);
        } else {
            holder.mcancel.setVisibility(View.GONE);
        }

        ShoppingCartEntry.Cart_list good = listData.get(position);
        holder.mgoods_name.setText(good.goods_name);

        // spec_list must not be null here. An empty list clears the text so a recycled row does
        // not keep old values.
        if (good.spec_list.size() > 0) {
            if (good.spec_list.size() == 1) {
                String rst = good.spec_list.get(0).spec_value_name;
                holder.mattribute.setText(rst);
            } else {
                // 多个属性用顿号连接
                String rst = good.spec_list.get(0).spec_value_name;
                // Joins from the second value onward, so values A, B and C become A、B、C after two
                // passes.
                for (int i = 1; i < good.spec_list.size(); i++) {
                    rst = rst + "、" + good.spec_list.get(i).spec_value_name;
                }

                holder.mattribute.setText(rst);
            }
        } else {
            holder.mattribute.setText("");
        }

        holder.munit_price.setText("共" + good.num + "张");
        // 总售价
        holder.mtotal_price.setText("¥"+ good.shop_price);
        holder.mliubai.setText("留白张数：" + good.blank_leaving_count);

        Glide.with(context)
                .load(good.pic_url)
                .placeholder(R.drawable.detail_default_bg)
                .error(R.drawable.detail_default_bg)
                .into(holder.albumImage);

        holder.mcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(position);
            }
        });
        // Setting the tag on every bind, not only on creation, keeps the holder attached even to
        // views that had none.
        convertView.setTag(holder);
        return convertView;
    }

    private static class ViewHolder {
        private ImageView albumImage;
        private TextView mgoods_name;
        private TextView mattribute;
        private TextView munit_price;
        private TextView mtotal_price;
        private TextView mliubai;
        private ImageView mcancel;
    }

    /**
     * Outside touches do not close it. The width is four fifths of the screen, so a
     * 1440-pixel-wide screen gives 1152.
     */
    private void showDialog(final int position) {
        mDialog = new AlertDialog.Builder(context, R.style.CustomProgressDialog).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.custom_prompt_dialog, null);
        mDialog.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(view);

        TextView content = (TextView) view.findViewById(R.id.tv_content);
        // For an entry whose goodClass is exactly PRINT, the prompt warns that every print work
        // will be removed; any other class, or null, gets the generic prompt. Which entries are
        // really removed is up to the listener.
        if (TextUtils.equals(listData.get(position).goodClass, "PRINT")) {
            content.setText("将删除所有的冲印作品，是否删除？");
        } else {
            content.setText("是否删除当前选择项？");
        }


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
                // The dialog is dismissed first; with no listener set, confirming only closes it.
                mDialog.dismiss();
                if (mCancelListener != null) {
                    mCancelListener.callBackByInterface(position);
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
}
