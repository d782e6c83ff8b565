/*
 * Pairs a touch-aware image view with the relative layout that holds it.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.RelativeLayout;

import com.zalvitix.yfdiy.view.LayoutTouchImageView;

final class XListViewHolder14 {
    public LayoutTouchImageView mImage;
    public RelativeLayout mrl_layout;
}
