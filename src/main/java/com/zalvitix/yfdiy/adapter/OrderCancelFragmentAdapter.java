/*
 * Binds a list of orders into rows, each showing the order number, add time, amount due and a
 * nested list of that order's goods. getView reuses inflated rows through a ViewHolder stored as
 * the view tag, then sets every text, listener and nested adapter again for the current position,
 * so a recycled row does not keep an earlier order's data. Each row has three actions: tapping the
 * order number copies it to the system clipboard, and tapping either the detail text or any item
 * of the nested goods list starts OrderDetailActivity with that order's order_sn extra.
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

public class OrderCancelFragmentAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    //数据
    private List<OrderListEntry.OrderList> listData;
    /**
     * Refers only to the goods adapter of the row bound most recently, because each getView call
     * replaces it.
     */
    private OrderListGoodsAdapter mAdapter;


    /**
     * The caller's list object is stored as given, so later changes to that list are what the
     * adapter reads.
     */
    public OrderCancelFragmentAdapter(Context context, List<OrderListEntry.OrderList> listData) {
        this.context = context;
        this.listData = listData;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView simply shows nothing.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id matches the same order only while the list
        // order stays the same.
        return position;
    }

    private class ViewHolder {
        public TextView mTime, mPrice, mDetail, mOrderSn;
        public NoScrollListView mListview;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is free for reuse; the holder is saved as the tag so the
        // else branch can fetch it back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.order_cancel_fragment_listview_item, null);
            holder.mDetail = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.mListview = (NoScrollListView) convertView.findViewById(R.id.ListView);
            holder.mOrderSn = (TextView) convertView.findViewById(R.id.tv_ordersn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mOrderSn.setText("订单号:" + listData.get(position).getOrder_sn());
        // Listeners are set on every bind, not only at inflation, because each one captures this
        // position and a recycled row must act on its new order.
        holder.mOrderSn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clip holds only the raw order_sn, without the "订单号:" prefix shown on screen.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 剪贴板存储数据
                ClipData clip = ClipData.newPlainText("Label",listData.get(position).getOrder_sn());
                // 复制到剪贴板中
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "订单号已复制至剪贴板", Toast.LENGTH_SHORT).show();
            }
        });
        holder.mTime.setText(listData.get(position).getAdd_time());
        holder.mPrice.setText("应付款金额：¥"+listData.get(position).getOrder_amount());
        holder.mDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, OrderDetailActivity.class);
                intent.putExtra("order_sn",listData.get(position).getOrder_sn());
                context.startActivity(intent);
            }
        });
        // A new goods adapter is built for each bind from this order's goods list and the order
        // itself, so the nested list always matches the row.
        mAdapter = new OrderListGoodsAdapter(context, listData.get(position).getGoods_list(),true,listData.get(position));
        holder.mListview.setAdapter(mAdapter);
        // The tapped item index i is ignored; any goods line opens the same order detail as the
        // detail text.
        holder.mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(context, OrderDetailActivity.class);
                intent.putExtra("order_sn",listData.get(position).getOrder_sn());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
