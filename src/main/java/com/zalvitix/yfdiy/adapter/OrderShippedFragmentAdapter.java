/*
 * Renders a list of orders as rows with order number, add time, payable amount and an embedded
 * non-scrolling list of that order's goods. For each bind it builds a new OrderListGoodsAdapter
 * over the order's goods, with sharing allowed, and passes the order so its status strings control
 * the comment and DIY actions in goods rows. A tap on the order number copies it to the clipboard.
 * A tap on the detail label or on any goods row starts OrderDetailActivity with the order number
 * as the "order_sn" extra.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.OrderDetailActivity;
import com.zalvitix.yfdiy.entry.OrderListEntry;
import com.zalvitix.yfdiy.view.NoScrollListView;

import java.util.List;

/**
 * 订单列表Adapter
 */

public class OrderShippedFragmentAdapter extends BaseAdapter {
    private Context context;
    private List<OrderListEntry.OrderList> listData;
    private LayoutInflater mInflater;
    /**
     * Overwritten on each getView, so it holds only the last-bound row's nested adapter.
     */
    private OrderListGoodsAdapter mAdapter;


    public OrderShippedFragmentAdapter(Context context, List<OrderListEntry.OrderList> listData) {
        this.context = context;
        this.listData = listData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Null data yields an empty list.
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
        final ViewHolder holder;
        // New rows are inflated and their views looked up once; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // 获得容器
            convertView = mInflater.inflate(R.layout.order_shipped_fragment_listview_item, null);
            // 初始化组件
            holder.mDetail = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.mListview = (NoScrollListView) convertView.findViewById(R.id.ListView);
            holder.mOrderSn = (TextView) convertView.findViewById(R.id.tv_ordersn);
            convertView.setTag(holder);
        } else {
            // 获取控件
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind resets text and listeners because a recycled row still carries the previous
        // order's.
        holder.mOrderSn.setText("订单号:" + listData.get(position).getOrder_sn());
        holder.mOrderSn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将订单号复制到剪贴板
                ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Puts the plain order number on the clipboard, not the prefixed display text.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", listData.get(position).getOrder_sn()));
                Toast.makeText(context, "订单号已复制至剪贴板", Toast.LENGTH_SHORT).show();
            }
        });
        holder.mTime.setText(listData.get(position).getAdd_time());
        // Shows the order amount string unchanged after the label and currency sign.
        holder.mPrice.setText("应付款金额：¥" + listData.get(position).getOrder_amount());
        holder.mDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转至订单详情Activity
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("order_sn", listData.get(position).getOrder_sn());
                context.startActivity(intent);
            }
        });
        // Each bind gets its own nested adapter for this order's goods; a null goods list renders
        // no goods rows.
        mAdapter = new OrderListGoodsAdapter(context, listData.get(position).getGoods_list(), true,listData.get(position));
        holder.mListview.setAdapter(mAdapter);
        // position_goods is unused: every goods row leads to the same order detail screen.
        holder.mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position_goods, long id) {
                // 跳转至订单详情Activity
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("order_sn", listData.get(position).getOrder_sn());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Views found once when the row is inflated, reused on later binds.
     */
    private class ViewHolder {
        public TextView mDetail;
        public TextView mTime;
        public TextView mPrice;
        public NoScrollListView mListview;
        public TextView mOrderSn;
    }
}
