/*
 * Holds the attributes of an image layer's property element and writes them out as XML. The fields
 * are plain values filled through setters. saveXML writes them as child tags of a "property"
 * element. clone makes a field-by-field copy. Dirty tracking uses the isDirty flag inherited from
 * Node, which setDefaultDirty clears.
 */
package com.zalvitix.yfdiy.model.node;

/**
 * 图片层的属性节点
 *
 */
public class ImageProperty extends Node implements Cloneable {
	
	/**
	 * Written to XML as bounds_used. The other fields likewise map to snake_case tags in saveXML.
	 */
	private boolean boundsUsed;
	private float boundsW;
	private int srcWidth;
	private String drawMode;
	private float boundsX;
	private float boundsY;
	private float boundsHw;
	private String url;
	private int srcHeight;
	private int rotation;
	private String usage;
	
	public ImageProperty() {
		nodeName = "property";
		nodeType = NO_INCLUDE_CHILD_NODE;
	}

	public float getBoundsW() {
		return boundsW;
	}

	public void setBoundsW(float boundsW) {
		this.boundsW = boundsW;
	}

	public int getSrcWidth() {
		return srcWidth;
	}

	public void setSrcWidth(int srcWidth) {
		this.srcWidth = srcWidth;
	}

	public String getDrawMode() {
		return drawMode;
	}

	public void setDrawMode(String drawMode) {
		this.drawMode = drawMode;
	}

	public float getBoundsX() {
		return boundsX;
	}

	public void setBoundsX(float boundsX) {
		this.boundsX = boundsX;
	}

	public float getBoundsY() {
		return boundsY;
	}

	public void setBoundsY(float boundsY) {
		this.boundsY = boundsY;
	}

	public float getBoundsHw() {
		return boundsHw;
	}

	public void setBoundsHw(float boundsHw) {
		this.boundsHw = boundsHw;
	}

	public boolean isBoundsUsed() {
		return boundsUsed;
	}

	public void setBoundsUsed(boolean boundsUsed) {
		this.boundsUsed = boundsUsed;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSrcHeight() {
		return srcHeight;
	}

	public void setSrcHeight(int srcHeight) {
		this.srcHeight = srcHeight;
	}

	public int getRotation() {
		return rotation;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}
	
	public String getUsage() {
		return usage;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

	@Override
	public Object clone() {
		// Shallow copy via Object.clone. Every field here is a primitive or a String, so nothing
		// needs copying by hand. On CloneNotSupportedException the stack trace is printed and null
		// is returned.
		ImageProperty imageProperty = null;
		try {
			imageProperty = (ImageProperty) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return imageProperty;
	}

	@Override
	public boolean isDirty() {
		return isDirty;
	}

	@Override
	public String saveXML() {
		//判空，判类型
		if (nodeType == EMPTY_NODE) {
			// An EMPTY_NODE collapses to a self-closing tag built from the current nodeName, e.g.
			// <property/>, and no field values are written.
			return "<" + nodeName + "/>";
		}
		// Tags are appended in a fixed order: bounds_used, bounds_w, bounds_x, url, src_width,
		// rotation, draw_mode, src_height, bounds_y, bounds_hw, usage. The x and y bounds are
		// therefore not adjacent.
		StringBuilder builder = new StringBuilder();
		builder.append("<").append(nodeName).append(">");
		builder.append("<bounds_used>").append(boundsUsed).append("</bounds_used>");
		builder.append("<bounds_w>").append(boundsW).append("</bounds_w>");
		builder.append("<bounds_x>").append(boundsX).append("</bounds_x>");
		// url and usage are the only tags left out when null. Every other field is always written,
		// even at its default, e.g. bounds_w as 0.0 and rotation as 0.
		if (url != null) {
			builder.append("<url>").append(url).append("</url>");
		}
		builder.append("<src_width>").append(srcWidth).append("</src_width>");
		builder.append("<rotation>").append(rotation).append("</rotation>");
		builder.append("<draw_mode>").append(drawMode).append("</draw_mode>");
		builder.append("<src_height>").append(srcHeight).append("</src_height>");
		builder.append("<bounds_y>").append(boundsY).append("</bounds_y>");
		builder.append("<bounds_hw>").append(boundsHw).append("</bounds_hw>");
		if (usage != null) {
			builder.append("<usage>").append(usage).append("</usage>");
		}
		builder.append("</").append(nodeName).append(">");
		return builder.toString();
	}

	/**
	 * Clears only this node's own flag, since this node holds no child nodes to reset.
	 */
	public void setDefaultDirty() {
		isDirty = false;
	}
	
}
