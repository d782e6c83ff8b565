/*
 * Binds a list of unpaid orders to rows, each showing the order number, add time, amount due and a
 * nested goods list. getView reuses rows through a holder stored in the view's tag and sets every
 * click listener again on each call, so a recycled row always acts on the position it now shows.
 * Tapping the order number copies it to the clipboard; tapping the detail button or any goods row
 * opens OrderDetailActivity with that order_sn. The cancel button opens a confirmation dialog, and
 * only its confirm button passes the order_sn to the CancelOrderListener, which owns the actual
 * cancellation.
 */
package com.zalvitix.yfdiy.adapter;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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

public class OrderUnpayFragmentAdapter extends BaseAdapter {

    /**
     * The caller's list itself, not a copy. getCount shows a null list as zero rows, while getItem
     * and getView index the list directly.
     */
    private List<OrderListEntry.OrderList> listData;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Rebuilt for every row bound in getView, so it only refers to the adapter of the last row
     * bound.
     */
    private OrderListGoodsAdapter mAdapter;
    /**
     * The most recently created confirmation dialog; its own buttons dismiss it through this
     * field.
     */
    private AlertDialog mDialog;
    /**
     * The listener set through this instance; it applies to this adapter only.
     */
    private CancelOrderListener mCancelListener;

    /** 取消订单事件*/
    public interface CancelOrderListener {
        /**
         * Receives the order_sn of the row whose cancel dialog was confirmed; it is not called
         * when the dialog is closed.
         */
        void callBackByInterface(final String ordersn);
    }

    public void setCancelOrderListener(CancelOrderListener listener) {
        this.mCancelListener = listener;
    }

    public OrderUnpayFragmentAdapter(Context context, List<OrderListEntry.OrderList> boutiqueList) {
        this.context = context;
        this.listData = boutiqueList;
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
        OrderUnpayFragmentViewHolder holder;
        // Inflating only when no recycled view is offered means findViewById runs once per row
        // view; later binds read the holder back from the tag.
        if (convertView == null) {
            holder = new OrderUnpayFragmentViewHolder();
            convertView = mInflater.inflate(R.layout.order_unpay_fragment_listview_item, null);
            holder.mCancel = (TextView) convertView.findViewById(R.id.tv_cancel);
            holder.mDetail = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.mListview = (NoScrollListView) convertView.findViewById(R.id.ListView);
            holder.mOrderSn = (TextView) convertView.findViewById(R.id.tv_ordersn);
            convertView.setTag(holder);
        } else {
            holder = (OrderUnpayFragmentViewHolder) convertView.getTag();
        }

        holder.mOrderSn.setText("订单号:" + listData.get(position).getOrder_sn());
        // A new listener is set on every bind so the captured position matches the row now shown,
        // not the one the view was first built for.
        holder.mOrderSn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", listData.get(position).getOrder_sn());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                Toast.makeText(context,"订单号已复制至剪贴板", Toast.LENGTH_SHORT).show();
            }
        });
        holder.mTime.setText(listData.get(position).getAdd_time());
        holder.mPrice.setText("应付款金额：¥" + listData.get(position).getOrder_amount());

        // Each bind builds a fresh goods adapter from this order's goods list and the order
        // itself, replacing whatever the recycled row's nested list showed before.
        mAdapter = new OrderListGoodsAdapter(context, listData.get(position).getGoods_list(),false, listData.get(position));
        holder.mListview.setAdapter(mAdapter);

        holder.mDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("order_sn", listData.get(position).getOrder_sn());
                context.startActivity(intent);
            }
        });

        holder.mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(listData.get(position).getOrder_sn());
            }
        });

        // position1 is the index within the nested goods list and is ignored; any goods row opens
        // the detail of the outer order at position.
        holder.mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("order_sn", listData.get(position).getOrder_sn());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * The dialog is shown before its content view and width are set. The width is four fifths of
     * the screen, so a 1080-pixel-wide screen gives 1080 * 4 / 5 = 864 pixels. Touches outside do
     * not close it, so the user must pick close or confirm.
     */
    private void showDialog(final String orderSn) {
        mDialog = new AlertDialog.Builder(context, R.style.CustomProgressDialog).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.custom_prompt_dialog, null);
        mDialog.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(view);

        TextView content = (TextView) view.findViewById(R.id.tv_content);
        content.setText("是否取消当前订单？");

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
                // Dismissing before the callback means the dialog is gone even when the listener
                // is null or does slow work.
                mDialog.dismiss();
                if (mCancelListener != null) {
                    mCancelListener.callBackByInterface(orderSn);
                }
            }
        });
    }

    /**
     * Reads the full width in pixels of the default display into a fresh DisplayMetrics on each
     * call; here it only sizes the dialog.
     */
    public int getWidth(){
        WindowManager resolution = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = resolution.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;// 屏幕宽度（像素）
        return width;
    }

    private class OrderUnpayFragmentViewHolder {
        public NoScrollListView mListview;
        public TextView mCancel;
        public TextView mDetail;
        public TextView mTime;
        public TextView mPrice;
        public TextView mOrderSn;
    }

}
