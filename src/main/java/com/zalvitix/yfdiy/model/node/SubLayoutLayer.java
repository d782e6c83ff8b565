/*
 * Layer node that holds only a location, written nested inside a sub_layout_layer element.
 */
package com.zalvitix.yfdiy.model.node;

/**
 * 子布局图层，只有位置
 */
public class SubLayoutLayer extends Node {

	private Location location;

	public SubLayoutLayer() {
		nodeName = "sub_layout_layer";
		nodeType = INCLUDE_CHILD_NODE;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	@Override
	public boolean isDirty() {
		// Always reports clean, whatever its flag or location holds.
		return false;
	}

	@Override
	public String saveXML() {
		return "<" + nodeName + ">" + location.saveXML() + "</" + nodeName + ">";
	}
}
