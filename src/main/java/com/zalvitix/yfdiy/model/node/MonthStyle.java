/*
 * Font style node written as the monthStyle element; all behaviour comes from FontStyle.
 */
package com.zalvitix.yfdiy.model.node;

/**
 * 月份字体样式
 */
public class MonthStyle extends FontStyle {

	public MonthStyle() {
		super("monthStyle");
	}
}
