/*
 * Root doc node that writes its version attribute, wraps the album's XML, and reports dirty when
 * either itself or the album changed.
 */
package com.zalvitix.yfdiy.model.node;

/**
 * 文档节点，包含相册
 */
public class Doc extends Node {

	private String version;
	private Album album;

	public Doc() {
		nodeName = "doc";
		nodeType = INCLUDE_CHILD_NODE;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Album getAlbum() {
		return album;
	}

	public void setAlbum(Album album) {
		this.album = album;
	}

	@Override
	public boolean isDirty() {
		return isDirty || album.isDirty();
	}

	@Override
	public String saveXML() {
		// The album must be set before saving or checking the dirty state, since both call it
		// directly.
		return "<" + nodeName + " version=\"" + version + "\">" + album.saveXML() + "</" + nodeName + ">";
	}
}
