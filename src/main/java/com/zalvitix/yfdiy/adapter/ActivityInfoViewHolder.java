/*
 * Bundles a caption and a message text view as public fields.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.TextView;

final class ActivityInfoViewHolder {
    public TextView mCaption;
    public TextView mMessage;
}
