/*
 * Bundles name, phone and address texts with a check-status image.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class XListViewHolder3 {
    public TextView mname;
    public TextView mphone;
    public TextView maddress;
    public ImageView checkStatus;
}
