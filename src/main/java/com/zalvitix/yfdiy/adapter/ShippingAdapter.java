/*
 * Lists shipping methods, each with a name, a fee shown as yuan with two decimals, and a check
 * icon that follows the model's selected flag. Rows are recycled through a ShippingViewHolder tag,
 * and every bind rewrites all three views. The adapter only displays the selection; it does not
 * change it.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.ShippingFilterModel;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 配送方式适配器：名称、运费，选中项显示勾选图标
 */
public class ShippingAdapter extends BaseAdapter {

    private List<ShippingFilterModel> listData;
    private LayoutInflater mInflater;
    private Context context;

    public ShippingAdapter(Context context, List<ShippingFilterModel> data) {
        this.context = context;
        this.listData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is ever requested from it.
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
        ShippingViewHolder holder;
        if (convertView == null) {
            holder = new ShippingViewHolder();
            convertView = mInflater.inflate(R.layout.listview_shipping_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.checkStatus = (ImageView) convertView.findViewById(R.id.checkStatus);
            convertView.setTag(holder);
        } else {
            // The tag set at inflation is always a ShippingViewHolder, so the cast holds for every
            // reused row.
            holder = (ShippingViewHolder) convertView.getTag();
        }
        // Looked up by position on every bind so that recycled rows always show the current
        // method.
        ShippingFilterModel filterEntity = listData.get(position);
        holder.name.setText(filterEntity.getShipping_name());
        // 运费保留两位小数，例如 8 显示为 "¥8.00"
        holder.price.setText("¥" + new DecimalFormat("######0.00").format(filterEntity.getShipping_fee()));
        // The icon is set in both branches because a recycled row keeps the icon of the row it
        // showed before.
        if (filterEntity.isSelected()) {
            holder.checkStatus.setImageResource(R.drawable.filter_sel);
        } else {
            holder.checkStatus.setImageResource(R.drawable.filter_nor);
        }
        return convertView;
    }
}
