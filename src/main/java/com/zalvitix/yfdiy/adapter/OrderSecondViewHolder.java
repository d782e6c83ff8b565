/*
 * Holds the six views of one order row, found once at inflation and reused through the row tag.
 */
package com.zalvitix.yfdiy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class OrderSecondViewHolder {
	public ImageView albumImage;//封面
	public TextView mattribute1;//商品名称
	public TextView mattribute2;//规格
	public TextView mprive;//单价
	public TextView mnum;//份数
	public TextView mtotal_price;//小计
}
