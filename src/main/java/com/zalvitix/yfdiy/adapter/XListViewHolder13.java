/*
 * Carries a single image view reference as a public field.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.ImageView;

final class XListViewHolder13 {
    public ImageView mImage;
}
