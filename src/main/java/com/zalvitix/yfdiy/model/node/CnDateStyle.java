/*
 * Font style node written as the cnDateStyle element; all behaviour comes from FontStyle.
 */
package com.zalvitix.yfdiy.model.node;

/**
 * 农历日期字体样式
 */
public class CnDateStyle extends FontStyle {

	public CnDateStyle() {
		super("cnDateStyle");
	}
}
