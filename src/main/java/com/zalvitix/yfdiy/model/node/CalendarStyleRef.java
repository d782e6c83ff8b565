/*
 * Node for one calendar style. Its id and name are written as attributes, and the nested type and
 * style nodes are written inside it and counted in its dirty state.
 */
package com.zalvitix.yfdiy.model.node;

import static com.zalvitix.yfdiy.model.XmlProjectSerializer.attribute;

/**
 * 日历样式引用：id、名称、类型及样式，日历图层通过styleId引用
 */
public class CalendarStyleRef extends Node {

	private String id;
	private String name;
	private Type type;
	private Style style;

	public CalendarStyleRef() {
		nodeName = "CalendarStyleRef";
		nodeType = INCLUDE_CHILD_NODE;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	@Override
	public boolean isDirty() {
		// Dirty if this node or either child changed. Type and style must both be set before this
		// or saveXML is called.
		return isDirty || type.isDirty() || style.isDirty();
	}

	@Override
	public String saveXML() {
		return "<" + nodeName + attribute("id", id) + attribute("name", name) + ">"
				+ type.saveXML() + style.saveXML() + "</" + nodeName + ">";
	}
}
