/*
 * Font style node written as the dateStyle element; all behaviour comes from FontStyle.
 */
package com.zalvitix.yfdiy.model.node;

/**
 * 日期字体样式
 */
public class DateStyle extends FontStyle {

	public DateStyle() {
		super("dateStyle");
	}
}
