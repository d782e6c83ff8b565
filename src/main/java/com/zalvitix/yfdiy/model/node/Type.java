/*
 * Node for a calendar style's layout kind with its row and column counts. All three are kept as
 * strings and written as attributes of a self-closing type element.
 */
package com.zalvitix.yfdiy.model.node;

import static com.zalvitix.yfdiy.model.XmlProjectSerializer.attribute;

/**
 * 日历样式类型：type（如oneLineMonth、year），行数与列数
 */
public class Type extends Node {

	private String type;
	private String row;
	private String column;

	public Type() {
		nodeName = "type";
		nodeType = INCLUDE_CHILD_NODE;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRow() {
		return row;
	}

	public void setRow(String row) {
		this.row = row;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	@Override
	public boolean isDirty() {
		return isDirty;
	}

	@Override
	public String saveXML() {
		// Null values are skipped, so setting only type "year" gives <type type="year"/>.
		return "<" + nodeName + attribute("type", type) + attribute("row", row) + attribute("column", column) + "/>";
	}
}
