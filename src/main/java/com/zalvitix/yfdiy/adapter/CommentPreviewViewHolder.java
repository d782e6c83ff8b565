/*
 * Bundles title, content and time texts with one image view.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CommentPreviewViewHolder {
	public TextView mTitle;
	public ImageView mImage;
	public TextView mContent;
	public TextView mTime;
}
