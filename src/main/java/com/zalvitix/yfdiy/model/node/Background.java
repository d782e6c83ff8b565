/*
 * Background node wrapping one BackgroundLayer plus a fixed flag. Dirty checks and dirty resets
 * are passed on to the layer. It serializes as a fixed element followed by the layer's XML. clone
 * gives the copy its own layer, reparented to the copy, so edits to one background's layer do not
 * reach the other.
 */
package com.zalvitix.yfdiy.model.node;

public class Background extends Node implements Cloneable {
	private boolean fixed;
	private BackgroundLayer backgroundLayer;

	public BackgroundLayer getBackgroundLayer() {
		return backgroundLayer;
	}

	public void setBackgroundLayer(BackgroundLayer backgroundLayer) {
		this.backgroundLayer = backgroundLayer;
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public Background() {
		super();
		this.nodeName = "background";
		this.nodeType = 0;
	}

	@Override
	public boolean isDirty() {
		return this.isDirty || this.backgroundLayer.isDirty();
	}

	@Override
	public String saveXML() {
		if (this.nodeType == 2)
			return "<" + this.nodeName + "/>";

		if (this.nodeType == 2)
			return "<" + this.nodeName + "/>";

		StringBuffer sb = new StringBuffer();
		sb.append("<" + this.nodeName + ">");
		sb.append("<fixed>" + this.fixed + "</fixed>");
		sb.append(this.backgroundLayer.saveXML());
		sb.append("</" + this.nodeName + ">");
		return sb.toString();
	}

	public void setDefaultDirty() {
		this.isDirty = false;
		this.backgroundLayer.setDefaultDirty();
	}
	
	@Override
	public Object clone(){
		Background b = null;
		try {
			// If CloneNotSupportedException is thrown, the stack trace is printed and null is
			// returned, so callers must handle a null copy.
			b = (Background)super.clone();
			BackgroundLayer bl = (BackgroundLayer)this.backgroundLayer.clone();
			bl.setParentNode(b);
			b.setBackgroundLayer(bl);
		} catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return b;
	}
}
