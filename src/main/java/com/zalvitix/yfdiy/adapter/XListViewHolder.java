/*
 * Bundles a name text view with a linear layout and a relative layout.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class XListViewHolder {
    public TextView mname;
    public LinearLayout mll_bg;
    public RelativeLayout mll_1;
}
