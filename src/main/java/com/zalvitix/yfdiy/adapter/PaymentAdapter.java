/*
 * Binds payment methods to rows with a name, a method icon and a check mark. Names containing the
 * WeChat Pay label are shortened to that label; other names, including empty or null ones, show as
 * they are. Rows that cannot be selected get the 0xff999999 text colour and an unchecked mark,
 * while selectable rows get 0xff666666 and a mark that follows isSelected. The icon is picked by
 * exact pay_code match, with a default image for any other code.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.PayFilterModel;

import java.util.List;

public class PaymentAdapter extends BaseAdapter {

    private List<PayFilterModel> listData;
    private LayoutInflater mInflater;
    private Context context;

    public PaymentAdapter(Context context, List<PayFilterModel> data) {
        this.context = context;
        this.listData = data;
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
        PaymentViewHolder holder;
        if (convertView == null) {
            holder = new PaymentViewHolder();
            convertView = mInflater.inflate(R.layout.listview_payment_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.checkStatus = (ImageView) convertView.findViewById(R.id.checkStatus);
            holder.type = (ImageView)convertView.findViewById(R.id.iv_type);
            convertView.setTag(holder);
        } else {
            holder = (PaymentViewHolder) convertView.getTag();
        }
        // text starts as pay so that a null or empty name passes through unchanged; for example, a
        // name containing 微信支付 followed by extra words is shown as just 微信支付.
        String pay = listData.get(position).getPay_name();
        String text = pay;
        if (!TextUtils.isEmpty(pay)) {
            if (pay.contains("微信支付")) {
                text = "微信支付";
            } else {
                text = pay;
            }
        }
        holder.name.setText(text);


        PayFilterModel filterEntity = listData.get(position);
        // A row that cannot be selected always shows the unchecked mark, even if its isSelected
        // flag is true.
        if (!filterEntity.isCanSelected()) {
            holder.name.setTextColor(0xff999999);
            holder.checkStatus.setImageResource(R.drawable.filter_nor);
        } else {
            holder.name.setTextColor(0xff666666);
            if (filterEntity.isSelected()) {
                holder.checkStatus.setImageResource(R.drawable.filter_sel);
            } else {
                holder.checkStatus.setImageResource(R.drawable.filter_nor);
            }
        }

        // TextUtils.equals accepts null, so a null pay_code simply falls through to the default
        // image; matching is exact and case-sensitive.
        if (TextUtils.equals(filterEntity.getPay_code(), "balance")) {
            holder.type.setImageResource(R.drawable.icon_balance);
        } else if (TextUtils.equals(filterEntity.getPay_code(), "alipay")) {
            holder.type.setImageResource(R.drawable.icon_alipay);
        } else if (TextUtils.equals(filterEntity.getPay_code(), "yfdiy_app_wxpay")) {
            holder.type.setImageResource(R.drawable.icon_wxpay);
        } else {
            holder.type.setImageResource(R.drawable.default_img_bg);
        }

        return convertView;
    }


    private class PaymentViewHolder {
        public ImageView checkStatus;
        public TextView name;
        public ImageView type;
    }

}
