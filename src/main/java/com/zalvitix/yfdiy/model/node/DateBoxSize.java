/*
 * Node that holds the date cell width and height as strings and writes them as attributes of a
 * self-closing dateBoxSize element.
 */
package com.zalvitix.yfdiy.model.node;

import static com.zalvitix.yfdiy.model.XmlProjectSerializer.attribute;

/**
 * 日期格子的宽高，按原字符串保存
 */
public class DateBoxSize extends Node {

	private String width;
	private String height;

	public DateBoxSize() {
		nodeName = "dateBoxSize";
		nodeType = INCLUDE_CHILD_NODE;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	@Override
	public boolean isDirty() {
		return isDirty;
	}

	@Override
	public String saveXML() {
		// A null width or height is left out, so setting only width "40" gives <dateBoxSize
		// width="40"/>.
		return "<" + nodeName + attribute("width", width) + attribute("height", height) + "/>";
	}
}
