/*
 * Shows a list of shipping addresses, one row each with consignee, phone, a joined address line,
 * delete and change buttons and a default checkbox. The adapter never edits listData itself; it
 * only reports row positions to three listeners set by the host screen. Change reports at once,
 * default reports when a non-default row's box is tapped, and delete reports only after the user
 * confirms in a prompt dialog. Rows reuse inflated views through a ViewHolder kept in each view's
 * tag. The prompt is sized to four fifths of the screen width returned by getWidth.
 */
package com.zalvitix.yfdiy.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.ShippingAddress;

import java.util.List;

public class ManageShippingAddressListAdapter extends BaseAdapter {

    private Context context;
    private List<ShippingAddress> listData;
    private LayoutInflater mInflater;

    /**
     * These belong to this instance, set by the screen that creates it.
     */
    private DeleteListener mDeleteListener;
    private ChangeListener mChangeListener;
    private DefaultListener mDefaultListener;

    /**
     * Holds the latest delete prompt; each showDeleteDialog call replaces it, and the prompt's
     * buttons dismiss whatever dialog this field holds when they are clicked.
     */
    private AlertDialog mDialog;

    /**
     * Gets the position of the row whose deletion was confirmed; the row stays visible until the
     * host changes the list and refreshes the adapter.
     */
    public interface DeleteListener {
        void callBackByInterface(int position);
    }

    public void setDeleteListener(DeleteListener listener) {
        this.mDeleteListener = listener;
    }

    /**
     * Called with the row position straight from the change button, with no confirmation step.
     */
    public interface ChangeListener {
        void callBackByInterface(int position);
    }

    public void setChangeListener(ChangeListener listener) {
        this.mChangeListener = listener;
    }

    /**
     * Called with the row position when the checkbox of a row that is not the default is tapped.
     */
    public interface DefaultListener {
        void callBackByInterface(int position);
    }

    public void setDefaultListener(DefaultListener listener) {
        this.mDefaultListener = listener;
    }

    public ManageShippingAddressListAdapter(Context context, List<ShippingAddress> listData) {
        this.context = context;
        // The list is kept by reference, so later edits by the caller appear once the adapter is
        // refreshed.
        this.listData = listData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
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

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.manage_shipping_address_listview_item, null);
            holder.mname = (TextView) view.findViewById(R.id.tv_name);
            holder.mphone = (TextView) view.findViewById(R.id.tv_phone);
            holder.maddress = (TextView) view.findViewById(R.id.tv_address);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            holder.mdelete = (TextView) view.findViewById(R.id.tv_delete);
            holder.mchange = (TextView) view.findViewById(R.id.tv_change);
            // The holder travels with the view, so when the view is recycled the findViewById
            // lookups are skipped.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.mname.setText(listData.get(i).getConsignee());
        holder.mphone.setText(listData.get(i).getMobile());
        // Joins province, city, district and street with single spaces, e.g. "A", "B", "C", "No.
        // 5" gives "A B C No. 5".
        holder.maddress.setText(listData.get(i).getProvince_name() + " " + listData.get(i).getCity_name() + " " + listData.get(i).getDistrict_name() + " " + listData.get(i).getAddress());

        // Listeners are set on every bind, replacing those left from the row this recycled view
        // showed before.
        holder.mdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(i);
            }
        });

        holder.mchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mChangeListener!=null)
                    mChangeListener.callBackByInterface(i);
            }
        });

        // Only the exact string "1" marks the default address; any other value, null included,
        // gives an unticked, clickable box.
        if (TextUtils.equals(listData.get(i).getDefault_selected(), "1")) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setClickable(false);
        } else {
            holder.checkBox.setChecked(false);
            holder.checkBox.setClickable(true);
        }

        // The default listener is attached only to boxes left clickable, that is, rows that are
        // not the default.
        if (holder.checkBox.isClickable()) {
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mDefaultListener!=null)
                        mDefaultListener.callBackByInterface(i);
                }
            });
        }

        return view;
    }

    /**
     * Shows a confirm prompt for deleting the row at position; only the confirm button reaches the
     * delete listener, and it dismisses first.
     */
    private void showDeleteDialog(final int position) {
        mDialog = new AlertDialog.Builder(context, R.style.CustomProgressDialog).create();
        // Outside touches do not close the prompt, so the user must pick close or confirm.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        // The custom content view is set after show() because the AlertDialog installs its own
        // layout when first shown, which would replace a view set earlier.
        mDialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.custom_prompt_dialog, null);
        // Width is four fifths of the screen, multiplied before dividing: 1080 px gives 4320 / 5 =
        // 864 px.
        mDialog.getWindow().setLayout(getWidth() * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(view);
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        // The prompt asks whether to delete the current shipping address.
        content.setText("是否删除当前收货地址？");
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
                if (mDeleteListener != null) {
                    mDeleteListener.callBackByInterface(position);
                }
            }
        });
    }

    /**
     * Reads the default display's metrics through WindowManager and returns the full width in
     * pixels.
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
     * Caches one row's child views; one instance per inflated row view.
     */
    private static class ViewHolder {
        private TextView mname;
        private TextView mphone;
        private TextView maddress;
        private TextView mdelete;
        private CheckBox checkBox;
        private TextView mchange;
    }
}
