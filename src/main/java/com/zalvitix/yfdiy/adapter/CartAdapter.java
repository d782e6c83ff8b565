/*
 * Binds shopping-cart entries to list rows, filling each row from one Cart_list by reusing a view
 * holder kept in the row's tag. The entry's goodClass picks one of three layouts. PRINT rows show
 * a fixed quantity of one plus a blank-page count, REAL rows show the quantity, and DIY rows may
 * show a project name and open a preview screen when the picture is tapped. Every row then gets a
 * spec summary built from spec_list and a picture loaded with Glide. The list is held by
 * reference, so the owner changes it and then notifies the adapter.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.ProjectPreviewWVActivity;
import com.zalvitix.yfdiy.entry.ShoppingCartEntry.Cart_list;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 购物车适配器
 */

public class CartAdapter extends BaseAdapter {
    /**
     * Used both to start the preview activity and to scope Glide loads.
     */
    private Context context;
    private List<Cart_list> listData;
    private LayoutInflater mInflater;

    public CartAdapter(Context context, List<Cart_list> listData) {
        this.context = context;
        this.listData = listData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows rather than failing.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable when entries are inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View convertview, ViewGroup viewGroup) {
        CartViewHolder holder = null;
        // Inflating and looking up child views happens only for a new row; recycled rows reuse the
        // holder saved by setTag.
        if (convertview == null) {
            holder = new CartViewHolder();
            convertview = mInflater.inflate(R.layout.listview_cart_goods_item, null);
            holder.albumImage = (ImageView) convertview.findViewById(R.id.albumImage);
            holder.mgoods_name = (TextView) convertview.findViewById(R.id.tv_goods_name);
            holder.mproject_name = (TextView) convertview.findViewById(R.id.tv_project_name);
            holder.mattribute = (TextView) convertview.findViewById(R.id.tv_attribute);
            holder.munit_price = (TextView) convertview.findViewById(R.id.tv_unit_price);
            holder.mtotal_price = (TextView) convertview.findViewById(R.id.tv_prive);
            holder.mliubai = (TextView) convertview.findViewById(R.id.tv_liubai);
            //设置图片可以拉伸
            holder.albumImage.setAdjustViewBounds(true);
            holder.albumImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertview.setTag(holder);
        } else {
            holder = (CartViewHolder) convertview.getTag();
        }
        final Cart_list cartItem = listData.get(i);
        // The pattern forces two decimals and at least one integer digit: 12.5 becomes "12.50" and
        // 0.456 becomes "0.46".
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        if (TextUtils.equals(cartItem.goodClass, "PRINT")) {
            holder.mgoods_name.setText(cartItem.goods_name);
            holder.mproject_name.setText("");
            holder.mproject_name.setVisibility(View.GONE);
            holder.munit_price.setText("¥" + decimalFormat.format(cartItem.shop_price));
            // Print items always show "x 1" whatever num holds, and this branch is the only one
            // that makes the blank-page line visible.
            holder.mtotal_price.setText("x 1");
            holder.mliubai.setVisibility(View.VISIBLE);
            holder.mliubai.setText("留白张数：" + cartItem.blank_leaving_count);
            holder.albumImage.setClickable(false);
        } else if (TextUtils.equals(cartItem.goodClass, "REAL")) {
            holder.mgoods_name.setText(cartItem.goods_name);
            holder.mproject_name.setText("");
            holder.mproject_name.setVisibility(View.GONE);
            float totalPrice = cartItem.shop_price * cartItem.num;
            holder.munit_price.setText("¥" + decimalFormat.format(cartItem.shop_price));
            holder.mtotal_price.setText("x " + cartItem.num);
            holder.mliubai.setVisibility(View.GONE);
            holder.albumImage.setClickable(false);
        } else if (TextUtils.equals(cartItem.goodClass, "DIY")) {
            holder.mgoods_name.setText(cartItem.goods_name);
            // A first_buy of "1" hides the project name; any other value, including null, shows it
            // inside 《》 brackets.
            if (TextUtils.equals("1", cartItem.first_buy)) {
                holder.mproject_name.setText("");
                holder.mproject_name.setVisibility(View.GONE);
            } else {
                holder.mproject_name.setText("《" + cartItem.project_name + "》");
                holder.mproject_name.setVisibility(View.VISIBLE);
            }
            holder.munit_price.setText("¥" + decimalFormat.format(cartItem.shop_price));
            holder.mtotal_price.setText("x " + cartItem.num);
            holder.mliubai.setVisibility(View.GONE);
            // Only DIY rows are made clickable; the listener captures this row's cartItem, so a
            // recycled view gets a fresh listener for its current entry each time it is bound.
            holder.albumImage.setClickable(true);
            holder.albumImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ProjectPreviewWVActivity.class);
                    intent.putExtra("title", cartItem.project_name);
                    intent.putExtra("url", cartItem.preview_url);
                    context.startActivity(intent);
                }
            });
        }
        // spec_list is read without a null check, so every entry needs a non-null list; an empty
        // one clears the attribute text.
        if (cartItem.spec_list.size() > 0) {
            if (cartItem.spec_list.size() == 1) {
                String spec_name = cartItem.spec_list.get(0).spec_name;
                String content = cartItem.spec_list.get(0).spec_value_name;
                // The first spec value gets the "页" suffix when its spec name is "页数", so a page
                // spec of 20 reads "20页".
                if (TextUtils.equals(spec_name, "页数")) {
                    content = content + "页";
                }
                holder.mattribute.setText(content);
            } else {
                String spec_name = cartItem.spec_list.get(0).spec_name;
                String content = cartItem.spec_list.get(0).spec_value_name;
                if (TextUtils.equals(spec_name, "页数")) {
                    content = content + "页";
                }
                // Later specs are appended with "、" and never get the page suffix: specs (页数, 20)
                // and (color, red) give "20页、red".
                for (int j = 1; j < cartItem.spec_list.size(); j++) {
                    String sname = cartItem.spec_list.get(j).spec_name;
                    String scontent = cartItem.spec_list.get(j).spec_value_name;
                    content = content + "、" + scontent;
                }
                holder.mattribute.setText(content);
            }
        } else {
            // Cleared explicitly so a recycled row does not keep the previous entry's specs.
            holder.mattribute.setText("");
        }


        // The default background shows while loading and on failure, replacing any picture left in
        // a recycled row.
        Glide.with(context)
                .load(cartItem.pic_url)
                .placeholder(R.drawable.detail_default_bg)
                .error(R.drawable.detail_default_bg)
                .into(holder.albumImage);

        return convertview;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row.
     */
    private class CartViewHolder {
        public ImageView albumImage;
        public TextView mgoods_name;
        public TextView mproject_name;
        public TextView mattribute;
        public TextView munit_price;
        public TextView mtotal_price;
        public TextView mliubai;
    }
}
