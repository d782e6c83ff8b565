/*
 * Font style node written as the yearStyle element; all behaviour comes from FontStyle.
 */
package com.zalvitix.yfdiy.model.node;

/**
 * 年份字体样式
 */
public class YearStyle extends FontStyle {

	public YearStyle() {
		super("yearStyle");
	}
}
