/*
 * Font style node written as the weekStyle element; all behaviour comes from FontStyle.
 */
package com.zalvitix.yfdiy.model.node;

/**
 * 星期字体样式
 */
public class WeekStyle extends FontStyle {

	public WeekStyle() {
		super("weekStyle");
	}
}
