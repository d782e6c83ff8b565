/*
 * Binds used red packet records to recycled list rows, showing the amount split into whole and
 * fractional parts, the serial number, name, expiry and description. Each record's isOpen flag
 * decides whether the description and serial number appear and which red arrow is shown. A tap on
 * the rule area is passed to a RedPacketUnUsedAdapter.OpenListener. The owner must flip isOpen and
 * refresh the list for a row to change state, because the adapter only reads the flag.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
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

public class RedPacketUsedAdapter extends BaseAdapter {
    private List<MyRedPacketFilterModel> listData;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Uses the interface declared in RedPacketUnUsedAdapter; null means rule taps do nothing.
     */
    private RedPacketUnUsedAdapter.OpenListener mOpenListener;

    public void setOpenListener(RedPacketUnUsedAdapter.OpenListener openListener) {
        mOpenListener = openListener;
    }

    public RedPacketUsedAdapter(Context context, List<MyRedPacketFilterModel> myRedPacketFilterModelList) {
        this.context = context;
        this.listData = myRedPacketFilterModelList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null list counts as empty; getItem and getView assume it is non-null.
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
        View view;
        RedPacketUsedViewHolder holder;
        // New rows inflate the unavailable-item layout and cache their views; recycled rows reuse
        // the holder from the tag, so each field below is reset on every bind.
        if (convertView == null) {
            holder = new RedPacketUsedViewHolder();
            view = mInflater.inflate(R.layout.red_packet_unavailable_listview_item, null);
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
        } else {
            view = convertView;
            holder = (RedPacketUsedViewHolder) convertView.getTag();
        }

        // Two fixed decimals with '.' from US symbols: "3.456" formats as "3.46" and shows "3" and
        // ".46". An amount that Float.parseFloat rejects throws NumberFormatException.
        DecimalFormat decimalFormat = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
        String money = decimalFormat.format(Float.parseFloat(listData.get(position).getType_money()));
        String[] moneys = money.split("\\.");

        holder.nPrice1.setText(moneys[0]);
        // A fraction of exactly "00" hides the second part and clears its text, so "5.00" shows
        // only "5".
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
        // Reattached on every bind, so the captured position follows the row's current record.
        holder.nRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOpenListener != null) mOpenListener.callBackByInterface(position);
            }
        });

        // Every bind sets both the shown and hidden states, so recycling cannot leak one record's
        // expanded state to another.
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

    public interface OpenListener {
        void callBackByInterface(int position0);
    }

    /**
     * Holds the row's child views; nUse is looked up but not bound by this adapter.
     */
    private class RedPacketUsedViewHolder {
        private TextView nNumber, nPrice1, nPrice2, nName, nTime, nDes, nUse;
        private LinearLayout nRule;
        private ImageView nArrow;
    }
}
