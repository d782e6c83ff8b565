/*
 * Carries a single text view reference as a public field.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.TextView;

final class AreaListViewHolder {
	public TextView mtv;
}
