/*
 * Lists shipping addresses from ShippingAddressFilterModel items. Each row shows the consignee,
 * the mobile number, a joined address line and a check icon that follows the item's selected flag.
 * Row views are reused through a holder kept in the view tag, and every field is rewritten on each
 * getView call.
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
import com.zalvitix.yfdiy.entry.ShippingAddressFilterModel;

import java.util.List;

public class ShippingAddressListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Address models shown in list order; a null list yields zero rows, and each model carries its
     * own selection state.
     */
    private List<ShippingAddressFilterModel> listData;

    public ShippingAddressListAdapter(Context context, List<ShippingAddressFilterModel> listData) {
        this.context = context;
        this.listData = listData;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the model itself, so callers can read its fields and selected flag.
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent; the holder below caches the four child views for reuse.
            convertView = mInflater.inflate(R.layout.shipping_address_listview_item, null);

            viewHolder.mname = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.mphone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.maddress = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.checkStatus = (ImageView) convertView.findViewById(R.id.checkStatus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.mname.setText(listData.get(position).getConsignee());
        viewHolder.mphone.setText(listData.get(position).getMobile());
        // Joins province, city, district and street address with single spaces, e.g. "P", "C", "D"
        // and "12 Road" give "P C D 12 Road".
        viewHolder.maddress.setText(listData.get(position).getProvince_name()+" "+listData.get(position).getCity_name()+" "+
                listData.get(position).getDistrict_name()+" "+listData.get(position).getAddress());

        // Both branches set an icon, so a recycled row never keeps the check state of the item it
        // showed before.
        if (listData.get(position).isSelected()) {
            viewHolder.checkStatus.setImageResource(R.drawable.filter_sel);
        } else {
            viewHolder.checkStatus.setImageResource(R.drawable.filter_nor);
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView mname;
        public TextView mphone;
        public TextView maddress;
        public ImageView checkStatus;
    }
}
