/*
 * Carries a single name text view as a public field.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.TextView;

final class TextRowViewHolder {
    public TextView name;
}
