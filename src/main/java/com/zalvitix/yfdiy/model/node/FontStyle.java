/*
 * Base node for the year, month, week, date and lunar-date text styles. Each subclass only passes
 * its element name, and this class keeps the five style values as strings and writes them as
 * attributes of one self-closing element.
 */
package com.zalvitix.yfdiy.model.node;

import static com.zalvitix.yfdiy.model.XmlProjectSerializer.attribute;

/**
 * 日历各部分（年、月、星期、日期、农历）共用的字体样式，数值均按原字符串保存
 */
public abstract class FontStyle extends Node {

	private String fontAlpha;
	private String align;
	private String fontColor;
	private String fontFamily;
	private String fontSize;

	/**
	 * Subclasses pass the XML element name, e.g. "monthStyle" for MonthStyle.
	 */
	protected FontStyle(String nodeName) {
		this.nodeName = nodeName;
		this.nodeType = INCLUDE_CHILD_NODE;
	}

	public String getFontAlpha() {
		return fontAlpha;
	}

	public void setFontAlpha(String fontAlpha) {
		this.fontAlpha = fontAlpha;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public String getFontSize() {
		return fontSize;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	@Override
	public boolean isDirty() {
		return isDirty;
	}

	@Override
	public String saveXML() {
		// Attributes keep a fixed order and null values are left out, so an unset style writes
		// just <yearStyle/>.
		return "<" + nodeName + attribute("fontAlpha", fontAlpha) + attribute("align", align)
				+ attribute("fontColor", fontColor) + attribute("fontFamily", fontFamily)
				+ attribute("fontSize", fontSize) + "/>";
	}
}
