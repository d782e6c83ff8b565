/*
 * Holds a list of sub-layout layers, initially empty, that is never persisted: saveXML returns
 * null and isDirty is always false.
 */
package com.zalvitix.yfdiy.model.node;

import java.util.ArrayList;
import java.util.List;

/**
 * 子布局图层集合节点
 *
 */
public class Layers extends Node{
	
	//xml节点
	private List<SubLayoutLayer> subLayoutLayers;

	public Layers() {
		subLayoutLayers = new ArrayList<SubLayoutLayer>();
	}

	public List<SubLayoutLayer> getSubLayoutLayers() {
		return subLayoutLayers;
	}

	public void setSubLayoutLayers(List<SubLayoutLayer> subLayoutLayers) {
		this.subLayoutLayers = subLayoutLayers;
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public String saveXML() {
		return null;
	}

}
