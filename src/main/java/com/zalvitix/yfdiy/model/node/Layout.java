/*
 * Holds the album read from a layout screen, loaded either from a file path or from an XML string.
 * Both loaders hand this node to XmlProjectParser.parseTemplateScreen to fill it. The node is
 * never saved: saveXML returns null and isDirty is always false.
 */
package com.zalvitix.yfdiy.model.node;

import com.zalvitix.yfdiy.model.XmlProjectParser;

import java.io.File;

/**
 * 布局屏节点，由XML转换生产，无需存储为XML结构
 *
 */
public class Layout extends Node{

	//xml节点及子节点
	private Album album;

	public Layout() {

	}

	public Album getAlbum() {
		return album;
	}

	public void setAlbum(Album album) {
		this.album = album;
	}

	public boolean load(String layoutPath) {
		XmlProjectParser xmlParser = new XmlProjectParser(new File(layoutPath));
		xmlParser.parseTemplateScreen(this);
		return true;
	}
	
	public boolean loadXML(String templateScreenXML) {
		XmlProjectParser xmlParser = new XmlProjectParser(templateScreenXML);
		xmlParser.parseTemplateScreen(this);
		return true;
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
