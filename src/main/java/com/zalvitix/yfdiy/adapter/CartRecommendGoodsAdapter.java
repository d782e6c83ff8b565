/*
 * Shows recommended goods on the cart screen as rows with a name, picture and price, reusing each
 * row's views through a holder stored in its tag. An item whose discount price is nonzero and
 * differs from its shop price shows the discount as the current price and the shop price struck
 * through. Any other item shows only the shop price. Pictures go through the shared
 * ImageLoadHelper instance.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.CartRecommendGoods;
import com.zalvitix.yfdiy.util.ImageLoadHelper;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 购物车-推荐商品列表适配器
 */

public class CartRecommendGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<CartRecommendGoods> listData;
    private LayoutInflater mInflater;
    private ImageLoadHelper imageloadhelper;

    public CartRecommendGoodsAdapter(Context context, List<CartRecommendGoods> cateGoryGoods) {
        this.context = context;
        this.listData = cateGoryGoods;
        mInflater = LayoutInflater.from(context);
        // Instance(context) supplies the helper that loads every row's picture.
        imageloadhelper = ImageLoadHelper.Instance(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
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
        CartRecommendGoodsViewHolder holder = null;
        if (convertview == null) {
            holder = new CartRecommendGoodsViewHolder();
            convertview = mInflater.inflate(R.layout.listview_goods_second_list_item, null);
            holder.name = (TextView) convertview.findViewById(R.id.tv_name);
            holder.image = (ImageView) convertview.findViewById(R.id.iv_image);
            holder.mpresentPrice = (TextView) convertview.findViewById(R.id.tv_present_price);
            holder.moriginalPrice = (TextView) convertview.findViewById(R.id.tv_original_price);
            holder.image.setAdjustViewBounds(true);
            // FIT_CENTER keeps the whole picture visible inside the view, scaled to fit.
            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            convertview.setTag(holder);

        } else {
            holder = (CartRecommendGoodsViewHolder) convertview.getTag();
        }
        holder.name.setText(listData.get(i).getName());
        imageloadhelper.displayImage2(listData.get(i).getPic_url(), holder.image);
        float originalPrice = listData.get(i).getShop_price();
        float presentPrice = listData.get(i).getDiscount_price();
        // Two fixed decimals: 9.9 renders as "9.90".
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        String oPrice = decimalFormat.format(originalPrice);
        //原价与现价不相等则显示删除线
        if (presentPrice != 0 && presentPrice != 0.0 && presentPrice != 0.00 && originalPrice != presentPrice) {
            holder.moriginalPrice.setText("¥" + oPrice);
            holder.moriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            String pPrice = decimalFormat.format(presentPrice);
            holder.mpresentPrice.setText("¥" + pPrice);
        } else {
            // The original-price view is emptied rather than hidden, so it keeps its place in the
            // layout.
            holder.moriginalPrice.setText("");
            holder.mpresentPrice.setText("¥" + oPrice);
        }
        return convertview;
    }

    private static class CartRecommendGoodsViewHolder {
        private TextView name;
        private ImageView image;
        private TextView mpresentPrice;
        private TextView moriginalPrice;
    }
}
