/*
 * Bundles name and price texts with a check-status image.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ShippingViewHolder {
    public TextView name;
    public TextView price;
    public ImageView checkStatus;
}
