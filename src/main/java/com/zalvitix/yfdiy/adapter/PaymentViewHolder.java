/*
 * Bundles a name text with check-status and type images.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PaymentViewHolder {
    public TextView name;
    public ImageView checkStatus;
    public ImageView type;
}
