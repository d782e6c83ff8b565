/*
 * Lists red packets to choose from when placing an order. Each row uses one of two layouts, an
 * available style or an expired grey style, picked from the model's isAvailable flag, and shows
 * the amount, name, expiry date, number and description. The number and description show only
 * while the model's open flag is set. A tap on the rule row reports the position through the
 * OpenListener; the open flag is only read, never changed, so the toggle has to happen elsewhere,
 * followed by a refresh.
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
import com.zalvitix.yfdiy.entry.RedPacketFilterModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 下单时选择红包的列表：可用的红包按可用样式显示，不可用的按过期样式置灰；点击整行选取，点击规则行展开或收起说明
 */
public class RedPacketAdapter extends BaseAdapter {
    /**
     * Null until setOpenListener is called. Until then, taps on the rule row do nothing.
     */
    private RedPacketUnUsedAdapter.OpenListener mOpenListener;
    private List<RedPacketFilterModel> listData;
    private Context context;
    private LayoutInflater mInflater;

    public void setOpenListener(RedPacketUnUsedAdapter.OpenListener openListener) {
        mOpenListener = openListener;
    }

    public RedPacketAdapter(Context context, List<RedPacketFilterModel> listData) {
        this.context = context;
        this.listData = listData;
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
        // 两种样式的行，每次都新建，不复用convertView
        RedPacketFilterModel model = listData.get(position);
        // The layout depends on availability, so a recycled view might have the wrong layout; this
        // is why a new view is inflated on every call.
        View view = mInflater.inflate(model.isAvailable() ? R.layout.red_packet_available_listview_item
                : R.layout.red_packet_out_date_listview_item, null);
        TextView nNumber = (TextView) view.findViewById(R.id.tv_number);
        TextView nPrice1 = (TextView) view.findViewById(R.id.tv_prive1);
        TextView nPrice2 = (TextView) view.findViewById(R.id.tv_prive2);
        TextView nDes = (TextView) view.findViewById(R.id.tv_des);
        LinearLayout nRule = (LinearLayout) view.findViewById(R.id.ll_rule);
        ImageView nArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        // The use label exists in both layouts and is always hidden in this list.
        view.findViewById(R.id.tv_use).setVisibility(View.GONE);

        // 金额分整数和小数两部分显示，例如 "8.3" 显示为 "8" 和 ".30"，"10" 只显示 "10"
        String money = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US)).format(Float.parseFloat(model.getBonus_fee()));
        // Locale.US makes the decimal separator '.', and the pattern always writes two decimals,
        // so the split always yields exactly two parts.
        String[] moneys = money.split("\\.");
        nPrice1.setText(moneys[0]);
        if (TextUtils.equals(moneys[1], "00")) {
            nPrice2.setVisibility(View.GONE);
        } else {
            nPrice2.setVisibility(View.VISIBLE);
            nPrice2.setText("." + moneys[1]);
        }
        nNumber.setText("红包号：" + model.getBonus_sn());
        ((TextView) view.findViewById(R.id.tv_name)).setText(model.getBonus_name());
        ((TextView) view.findViewById(R.id.tv_time)).setText("有效期至" + model.getExpired_time());
        nDes.setText(model.getBonus_des());

        // The listener only receives the position; it does not change the model itself.
        nRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is final so that each row's listener reports its own index.
                if (mOpenListener != null) mOpenListener.callBackByInterface(position);
            }
        });

        // When open, the description and packet number are shown with an up arrow. When closed,
        // both are hidden with a down arrow. The arrow is red for available packets and grey for
        // expired ones.
        if (model.isOpen()) {
            nDes.setVisibility(View.VISIBLE);
            nNumber.setVisibility(View.VISIBLE);
            nArrow.setImageResource(model.isAvailable() ? R.drawable.icon_arrow_up_red : R.drawable.icon_arrow_up_grey);
        } else {
            nDes.setVisibility(View.GONE);
            nNumber.setVisibility(View.GONE);
            nArrow.setImageResource(model.isAvailable() ? R.drawable.icon_arrow_down_red : R.drawable.icon_arrow_down_grey);
        }
        return view;
    }
}
