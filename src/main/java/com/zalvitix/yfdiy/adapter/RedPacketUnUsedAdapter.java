/*
 * Binds available red packet records to list rows, showing the amount split into whole and
 * fractional parts, the serial number, name, expiry and description. A row expands or collapses
 * according to each record's isOpen flag. The rule area reports the row position through
 * OpenListener, an interface the other red packet adapters also use. The use button sends a
 * broadcast and then closes the hosting Activity. Unlike the sibling adapters, every getView call
 * inflates a fresh row.
 */
package com.zalvitix.yfdiy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.MyRedPacketFilterModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class RedPacketUnUsedAdapter extends BaseAdapter {
    /**
     * May be null; rule taps are then ignored.
     */
    private OpenListener mOpenListener;
    private List<MyRedPacketFilterModel> listData;
    private Context context;
    private LayoutInflater mInflater;

    public void setOpenListener(OpenListener openListener) {
        mOpenListener = openListener;
    }

    public RedPacketUnUsedAdapter(Context context, List<MyRedPacketFilterModel> myRedPacketModelList) {
        this.context = context;
        this.listData = myRedPacketModelList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null list reads as empty; the other methods index it directly.
     */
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
        // convertView is ignored, so every bind inflates a new row and holder; the tag is set but
        // never read back in this adapter.
        RedPacketUnUsedViewHolder holder = new RedPacketUnUsedViewHolder();
        View view = mInflater.inflate(R.layout.red_packet_available_listview_item, null);
        holder.nNumber = view.findViewById(R.id.tv_number);
        holder.nPrice1 = view.findViewById(R.id.tv_prive1);
        holder.nPrice2 = view.findViewById(R.id.tv_prive2);
        holder.nName = view.findViewById(R.id.tv_name);
        holder.nTime = view.findViewById(R.id.tv_time);
        holder.nDes = view.findViewById(R.id.tv_des);
        holder.nUse = view.findViewById(R.id.tv_use);
        holder.nRule = view.findViewById(R.id.ll_rule);
        holder.nArrow = view.findViewById(R.id.iv_arrow);
        view.setTag(holder);

        // US symbols keep '.' as the separator, so the split yields two parts. For example, "0.5"
        // gives "0.50" and shows "0" and ".50", while "20" gives "20.00" and hides the fraction.
        DecimalFormat decimalFormat = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String money = decimalFormat.format(Float.parseFloat(listData.get(position).getType_money()));
        String[] moneys = money.split("\\.");

        holder.nPrice1.setText(moneys[0]);
        if (TextUtils.equals(moneys[1], "00")) {
            holder.nPrice2.setVisibility(View.GONE);
            holder.nPrice2.setText("");
        } else {
            holder.nPrice2.setVisibility(View.VISIBLE);
            holder.nPrice2.setText("." + moneys[1]);
        }

        holder.nNumber.setText("红包号：" + listData.get(position).getBonus_sn());
        holder.nName.setText(listData.get(position).getType_name());
        holder.nTime.setText("有效期至" + listData.get(position).getExpired_time());
        holder.nDes.setText(listData.get(position).getBonus_des());
        // The broadcast goes out first, so receivers registered for the
        // "Broadcast_home_change_callBack" action hear it. The hosting screen closes only when the
        // context is an Activity; for any other context, only the broadcast is sent.
        holder.nUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("Broadcast_home_change_callBack");
                context.sendBroadcast(intent);
                if (Activity.class.isInstance(context)) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
            }
        });

        // Only reports the position; the listener's owner must toggle isOpen and refresh the list.
        holder.nRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOpenListener != null) mOpenListener.callBackByInterface(position);
            }
        });

        // The expanded state shows the description and serial number under a red up arrow; the
        // collapsed state hides both under a red down arrow.
        if (listData.get(position).isOpen()) {
            holder.nDes.setVisibility(View.VISIBLE);
            holder.nNumber.setVisibility(View.VISIBLE);
            holder.nArrow.setImageResource(R.drawable.icon_arrow_up_red);
        } else {
            holder.nDes.setVisibility(View.GONE);
            holder.nNumber.setVisibility(View.GONE);
            holder.nArrow.setImageResource(R.drawable.icon_arrow_down_red);
        }

        return view;
    }

    /**
     * Receives the position of the row whose rule area was tapped; the out-of-date and used
     * adapters take this same type.
     */
    public interface OpenListener {
        void callBackByInterface(int position0);
    }

    /**
     * Static holder for the looked-up child views; it is rebuilt on every getView call.
     */
    private static class RedPacketUnUsedViewHolder {
        private TextView nNumber, nPrice1, nPrice2, nName, nTime, nDes, nUse;
        private LinearLayout nRule;
        private ImageView nArrow;
    }
}
