/*
 * Backs the shopping cart list: each row shows one Cart_list item with its picture, name,
 * specification text, prices and quantity, and the layout depends on the item's goodClass (PRINT,
 * REAL or DIY). The quantity views call listeners the host supplies through the setters, and those
 * listeners learn the row from the position stored in each view's tag. Tapping the cancel icon
 * opens a confirmation dialog four fifths of the screen wide, and confirming passes the row
 * position to the CancelShoppingListener. The setters must run before rows are first built,
 * because the quantity listeners are attached only when a holder is created.
 */
package com.zalvitix.yfdiy.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.ProjectPreviewWVActivity;
import com.zalvitix.yfdiy.entry.ShoppingCartEntry;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 购物车ListView Adapter
 */
public class ShoppingAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;

    /**
     * Holds only the latest confirmation dialog; its close and confirm buttons dismiss through
     * this field.
     */
    private AlertDialog mDialog;

    private List<ShoppingCartEntry.Cart_list> listData;
    /**
     * The listener set on this ShoppingAdapter instance receives its delete callbacks.
     */
    private CancelShoppingListener mCancelListener;// 使用接口的方式回调
    /**
     * Click handlers for the plus, minus and quantity views; the clicked view's tag holds its row
     * position.
     */
    private View.OnClickListener onAddNum;
    private View.OnClickListener onSubNum;
    private View.OnClickListener onBatchNum;

    public void setCancelListener(CancelShoppingListener cancelListener) {
        mCancelListener = cancelListener;
    }

    public void setOnAddNum(View.OnClickListener onAddNum) {
        this.onAddNum = onAddNum;
    }

    public void setOnSubNum(View.OnClickListener onSubNum) {
        this.onSubNum = onSubNum;
    }

    public void setOnBatchNum(View.OnClickListener onBatchNum) {
        this.onBatchNum = onBatchNum;
    }

    /**
     * Keeps the caller's list reference, so changes to that list show after the adapter is
     * notified.
     */
    public ShoppingAdapter(Context context, List<ShoppingCartEntry.Cart_list> shoppingCartItemList) {
        this.context = context;
        this.listData = shoppingCartItemList;
        this.mInflater = LayoutInflater.from(context);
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
        if (convertView == null) {
            // Inflated against the parent without attaching it, so the layout's root parameters
            // apply.
            convertView = mInflater.inflate(R.layout.fragment_shopping_list_item, parent, false);
        }
        // A recycled row already carries its holder in its tag; a new row gets one built below,
        // which is stored at the end of getView.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();

            holder.albumImage = (ImageView) convertView.findViewById(R.id.albumImage);
            holder.mgoods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.mattribute = (TextView) convertView.findViewById(R.id.tv_attribute);
            holder.munit_price = (TextView) convertView.findViewById(R.id.tv_unit_price);
            holder.mtotal_price = (TextView) convertView.findViewById(R.id.tv_prive);
            holder.mcancel = (ImageView) convertView.findViewById(R.id.cancel);
            holder.mnum = (TextView) convertView.findViewById(R.id.num);
            holder.mreduce = (ImageView) convertView.findViewById(R.id.reduce);
            holder.madd = (ImageView) convertView.findViewById(R.id.add);
            holder.mproject_name = (TextView) convertView.findViewById(R.id.tv_project_name);

            holder.albumImage.setAdjustViewBounds(true);
            holder.albumImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Attached only when a holder is built, so a later setter call does not reach rows
            // that already exist.
            holder.madd.setOnClickListener(onAddNum);
            holder.mreduce.setOnClickListener(onSubNum);
            holder.mnum.setOnClickListener(onBatchNum);
        }

        final ShoppingCartEntry.Cart_list cartItem = listData.get(position);
        //设置项目名称或编辑器名称
        if(TextUtils.equals(cartItem.goodClass, "PRINT")){
            holder.mgoods_name.setText(cartItem.goods_name);
            holder.mproject_name.setText("《" +cartItem.project_name+ "》");
            holder.mproject_name.setVisibility(View.VISIBLE);
            // PRINT and REAL rows turn off clicks on the picture; only DIY rows open a preview
            // from it.
            holder.albumImage.setClickable(false);
        }else if(TextUtils.equals(cartItem.goodClass, "REAL")){
            holder.mgoods_name.setText(cartItem.goods_name);
            holder.mproject_name.setText("");
            holder.mproject_name.setVisibility(View.GONE);
            holder.albumImage.setClickable(false);
        }else if(TextUtils.equals(cartItem.goodClass, "DIY")){
            holder.mgoods_name.setText(cartItem.goods_name);
            // A first_buy value of "1" hides the project name line for DIY goods.
            if (TextUtils.equals("1",cartItem.first_buy)){
                holder.mproject_name.setText("");
                holder.mproject_name.setVisibility(View.GONE);
            }else{
                holder.mproject_name.setText("《" + cartItem.project_name + "》");
                holder.mproject_name.setVisibility(View.VISIBLE);
            }
            holder.albumImage.setClickable(true);
            // The listener captures this row's cartItem and is replaced each time the row is
            // bound.
            holder.albumImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入作品预览页面
                    Intent in = new Intent(context, ProjectPreviewWVActivity.class);
                    in.putExtra("title", cartItem.project_name);
                    in.putExtra("url", cartItem.preview_url);
                    context.startActivity(in);
                }
            });
        }

        //设置规格
        if(cartItem.spec_list.size()>0){
            // One spec shows just its value; a "页数" spec gets "页" appended, so a value of 20 shows
            // "20页".
            if(cartItem.spec_list.size()==1){
                String spec_name = cartItem.spec_list.get(0).spec_name;
                String spec_value_name = cartItem.spec_list.get(0).spec_value_name;
                if(TextUtils.equals(spec_name,"页数")){
                    spec_value_name=spec_value_name+"页";
                }
                holder.mattribute.setText(spec_value_name);
            }else{
                String spec_name = cartItem.spec_list.get(0).spec_name;
                String spec_value_name = cartItem.spec_list.get(0).spec_value_name;
                if(TextUtils.equals(spec_name,"页数")){
                    spec_value_name=spec_value_name+"页";
                }
                // Later values are joined with "、" and never get the suffix, e.g. (页数, 20) then
                // (尺寸, A4) gives "20页、A4".
                for (int i=1;i<cartItem.spec_list.size();i++) {
                    spec_value_name = spec_value_name+"、"+cartItem.spec_list.get(i).spec_value_name;
                }
                holder.mattribute.setText(spec_value_name);
            }
        }else{
            holder.mattribute.setText("");
        }

        //总价
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        // A zero discount total shows only the shop total. Otherwise the shop total is shown
        // struck through and the discount total becomes the price, e.g. 120 and 99.5 give
        // "¥120.00" and "¥99.50".
        if((float)cartItem.total_discount_price==0||(double)cartItem.total_discount_price==0||cartItem.total_discount_price==0){
            holder.munit_price.setText("");
            holder.mtotal_price.setText("¥" + decimalFormat.format(cartItem.total_shop_price));
        }else{
            holder.munit_price.setText("¥" + decimalFormat.format(cartItem.total_shop_price));
            holder.munit_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.mtotal_price.setText("¥" + decimalFormat.format(cartItem.total_discount_price));
        }

        // 数量
        holder.mnum.setText( "" + listData.get(position).num);

        // detail_default_bg shows while the picture loads and when loading fails.
        Glide.with(context).
                load(cartItem.pic_url).
                placeholder(R.drawable.detail_default_bg).
                error(R.drawable.detail_default_bg).
                into(holder.albumImage);

        // 设置按钮点击
        holder.mcancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Passes the position captured when this row was bound.
                showDialog(position);
            }
        });

        // Tags are updated on every bind, so the shared quantity listeners see the current row
        // even after the view is recycled.
        holder.madd.setTag(position);
        holder.mreduce.setTag(position);
        holder.mnum.setTag(position);
        // Stored last, so the next getView for this view finds a newly built holder.
        convertView.setTag(holder);
        return convertView;
    }

    private void showDialog(final int position) {
        // A new dialog is made for each tap, styled with CustomProgressDialog, and touching
        // outside does not close it.
        mDialog = new AlertDialog.Builder(context, R.style.CustomProgressDialog).create();
        mDialog.setCanceledOnTouchOutside(false);
        final Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_prompt_dialog, null);
        // Set after show() to four fifths of the screen width, so a 1080-pixel screen gives 864
        // pixels; the height wraps the content.
        mDialog.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Replacing the window content after show() puts custom_prompt_dialog in place of the
        // dialog's built-in layout.
        mDialog.getWindow().setContentView(dialogView);

        TextView textView = (TextView) dialogView.findViewById(R.id.tv_content);
        // PRINT items warn that all print works will be deleted; other classes get a generic
        // delete prompt.
        if(TextUtils.equals(listData.get(position).goodClass,"PRINT")){
            textView.setText("将删除所有的冲印作品，是否删除？");
        }else{
            textView.setText("是否删除当前选择项？");
        }

        dialogView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }

        });
        dialogView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback; with no listener set, confirming only closes the
                // dialog.
                mDialog.dismiss();
                if (null != mCancelListener) {
                    mCancelListener.callBackByInterface(position);
                }
            }
        });
    }

    /**
     * Reads the full width in pixels of the default display through the window service.
     */
    public int getWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Static, so it holds no reference to the adapter; there is one instance per inflated row
     * view.
     */
    private static class ViewHolder {
        private TextView mgoods_name;
        private TextView mattribute;
        private TextView munit_price;
        private TextView mtotal_price;
        private TextView mnum;
        private ImageView madd;
        private ImageView mreduce;
        private ImageView mcancel;
        private ImageView albumImage;
        private TextView mproject_name;
    }

    /**
     * The host implements this to receive the position of a row whose deletion was confirmed; the
     * adapter never changes listData itself.
     */
    public interface CancelShoppingListener { // 创建回调接口
         void callBackByInterface(int position);
    }

}
