/*
 * Shows a list of orders, each row with the order number, a status label derived from pay, order
 * and shipping status codes, time, amount payable and a nested goods list built by
 * OrderListGoodsAdapter. Tapping the order number copies it to the clipboard. The detail button or
 * any goods row opens OrderDetailActivity with the "order_sn" extra. The cancel button, shown only
 * for some statuses, asks for confirmation and then passes the order number to the cancel listener
 * set by the host. The adapter never edits listData itself.
 */
package com.zalvitix.yfdiy.adapter;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.OrderDetailActivity;
import com.zalvitix.yfdiy.entry.OrderListEntry;
import com.zalvitix.yfdiy.view.NoScrollListView;

import java.util.List;

public class OrderAllFragmentAdapter extends BaseAdapter {

    private Context context;
    private List<OrderListEntry.OrderList> listData;
    private LayoutInflater mInflater;
    /**
     * Replaced on every getView call, so it holds the goods adapter of whichever row was bound
     * last.
     */
    private OrderListGoodsAdapter mAdapter;

    /**
     * This belongs to this instance, set by the screen that creates it.
     */
    private CancelOrderListener mCancelListener;
    /**
     * Holds the latest cancel prompt; its buttons dismiss whatever dialog this field holds when
     * clicked.
     */
    private AlertDialog mDialog;

    /**
     * Gets the order number once cancellation is confirmed; the list is not changed here.
     */
    public interface CancelOrderListener {
        void callBackByInterface(String ordersn);
    }

    public void setCancelOrderListener(CancelOrderListener listener) {
        this.mCancelListener = listener;
    }

    public OrderAllFragmentAdapter(Context context, List<OrderListEntry.OrderList> listData) {
        this.context = context;
        this.listData = listData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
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

    /**
     * i is final so the click handlers created below capture it and act on this row's order.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.order_all_fragment_listview_item, null);
            holder.mState = (TextView) view.findViewById(R.id.tv_state);
            holder.mCancel = (TextView) view.findViewById(R.id.tv_cancel);
            holder.mDetail = (TextView) view.findViewById(R.id.tv_detail);
            holder.mTime = (TextView) view.findViewById(R.id.tv_time);
            holder.mPrice = (TextView) view.findViewById(R.id.tv_price);
            holder.mListview = (NoScrollListView) view.findViewById(R.id.ListView);
            holder.mOrderSn = (TextView) view.findViewById(R.id.tv_ordersn);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Shown with an "Order number:" label in front.
        holder.mOrderSn.setText("订单号:" + listData.get(i).getOrder_sn());
        holder.mOrderSn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies only the raw order number, without the label, as plain text, then shows a
                // toast saying it was copied.
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", listData.get(i).getOrder_sn());
                cmb.setPrimaryClip(mClipData);
                Toast.makeText(context, "订单号已复制至剪贴板", Toast.LENGTH_SHORT).show();
            }
        });

        // Cancel shows when order status is "0", or when order status is "1" with pay status "0";
        // e.g. order "1" with pay "2" hides it.
        if (TextUtils.equals(listData.get(i).getOrder_status(), "0") || (TextUtils.equals(listData.get(i).getOrder_status(), "1") && TextUtils.equals(listData.get(i).getPay_status(), "0"))) {
            holder.mCancel.setVisibility(View.VISIBLE);
        } else {
            holder.mCancel.setVisibility(View.GONE);
        }
        // Pay status "2" passes true to the goods adapter, every other value passes false; the
        // order itself is passed too.
        if(TextUtils.equals(listData.get(i).getPay_status(), "2")){
            mAdapter = new OrderListGoodsAdapter(context, listData.get(i).getGoods_list(),true,listData.get(i));
            // A new goods adapter is set on each bind because a recycled view may now show a
            // different order.
            holder.mListview.setAdapter(mAdapter);
        } else{
            mAdapter = new OrderListGoodsAdapter(context, listData.get(i).getGoods_list(),false,listData.get(i));
            holder.mListview.setAdapter(mAdapter);
        }
        // Labels from (pay, order, shipping): (0,2,0) cancelled, (0,0,0) awaiting payment, (2,1,3)
        // in production, (2,1,1) shipped, (2,1,0) paid; anything else, e.g. (2,1,2), gets "other
        // type".
        if (TextUtils.equals(listData.get(i).getPay_status(), "0") && TextUtils.equals(listData.get(i).getOrder_status(), "2")
                && TextUtils.equals(listData.get(i).getShipping_status(), "0")) {
            holder.mState.setText("已取消");
        } else if (TextUtils.equals(listData.get(i).getPay_status(), "0") && TextUtils.equals(listData.get(i).getOrder_status(), "0")
                && TextUtils.equals(listData.get(i).getShipping_status(), "0")) {
            holder.mState.setText("待付款");
        } else if (TextUtils.equals(listData.get(i).getPay_status(), "2") && TextUtils.equals(listData.get(i).getOrder_status(), "1")
                && TextUtils.equals(listData.get(i).getShipping_status(), "3")) {
            holder.mState.setText("生产中");
        } else if (TextUtils.equals(listData.get(i).getPay_status(), "2") && TextUtils.equals(listData.get(i).getOrder_status(), "1")
                && TextUtils.equals(listData.get(i).getShipping_status(), "1")) {
            holder.mState.setText("已发货");
        } else if (TextUtils.equals(listData.get(i).getPay_status(), "2") && TextUtils.equals(listData.get(i).getOrder_status(), "1")
                && TextUtils.equals(listData.get(i).getShipping_status(), "0")) {
            holder.mState.setText("已付款");
        } else {
            holder.mState.setText("其他类型");
        }
        holder.mTime.setText(listData.get(i).getAdd_time());
        // The amount is shown after an "amount payable: ¥" label exactly as the entry stores it.
        holder.mPrice.setText("应付款金额：¥" + listData.get(i).getOrder_amount());
        // Any goods row opens the whole order's detail; the tapped position is not used.
        holder.mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("order_sn", listData.get(i).getOrder_sn());
                context.startActivity(intent);
            }
        });
        holder.mDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("order_sn", listData.get(i).getOrder_sn());
                context.startActivity(intent);
            }
        });
        // Cancelling goes through the confirm prompt first rather than calling the listener
        // directly.
        holder.mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(listData.get(i).getOrder_sn());
            }
        });
        return view;
    }

    /**
     * Shows a confirm prompt for cancelling order_sn; close only dismisses, confirm dismisses and
     * then reports order_sn.
     */
    private void showDialog(final String order_sn) {
        mDialog = new AlertDialog.Builder(context, R.style.CustomProgressDialog).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        // Shown before setContentView because the AlertDialog installs its own layout on first
        // show, which would replace an earlier custom view.
        mDialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.custom_prompt_dialog, null);
        // Four fifths of the screen width, e.g. 720 px gives 2880 / 5 = 576 px.
        mDialog.getWindow().setLayout(getWidth() * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(view);
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        // The prompt asks whether to cancel the current order.
        content.setText("是否取消当前订单？");
        TextView close = (TextView) view.findViewById(R.id.tv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        TextView ok = (TextView) view.findViewById(R.id.tv_sure);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                if(mCancelListener!=null){
                    mCancelListener.callBackByInterface(order_sn);
                }
            }
        });
    }

    /**
     * Returns the default display's full width in pixels, read through WindowManager.
     */
    public int getWidth() {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        return width;
    }

    /**
     * Caches one row's child views, including the nested goods list.
     */
    private class ViewHolder {
        public TextView mState;
        public TextView mCancel;
        public TextView mDetail;
        public TextView mTime;
        public TextView mPrice;
        public NoScrollListView mListview;
        public TextView mOrderSn;
    }
}
