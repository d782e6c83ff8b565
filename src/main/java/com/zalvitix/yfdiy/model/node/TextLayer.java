/*
 * Places a piece of text on a page with a location, the fixed, out-of-bounds and invisible flags,
 * and a Text child. isDirty combines this node's flag with those of location and text. saveXML
 * writes fixed, out_of_bounds, location, invisible and text in that order, so location and text
 * must be set before either call.
 */
package com.zalvitix.yfdiy.model.node;

import com.zalvitix.yfdiy.model.VObserver;

public class TextLayer extends Node implements VObserver {

	private boolean fixed;
	private boolean outOfBounds;
	private Location location;
	private boolean invisible;
	private Text text;

	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public boolean isOutOfBounds() {
		return outOfBounds;
	}

	public void setOutOfBounds(boolean outOfBounds) {
		this.outOfBounds = outOfBounds;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public boolean isInvisible() {
		return invisible;
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}

	public Text getText() {
		return text;
	}

	public void setText(Text text) {
		this.text = text;
	}

	@Override
	public boolean isDirty() {
		return isDirty || this.location.isDirty() || this.text.isDirty();
	}

	@Override
	public String saveXML() {
		String rt = "";
		if(this.nodeType == 2) {
			rt = "<" + this.nodeName + "/>";
		}
		else{
			// Boolean fields are written as the text true or false by string concatenation, e.g.
			// <fixed>false</fixed><out_of_bounds>true</out_of_bounds>.
			rt = "<" + this.nodeName+">"
					+"<fixed>"+this.fixed+"</fixed>"
					+"<out_of_bounds>"+this.outOfBounds+"</out_of_bounds>"
					+this.location.saveXML()
					+"<invisible>"+this.invisible+"</invisible>"
					+this.text.saveXML()
					+"</"+this.nodeName+">";
		}

		return rt;
	}

	@Override
	public void update(String operateType, Object object) {
		
	}

	public void setTextAlign(String textAlign) {
		
	}

	public void setTextFontFamily(String fontFamily) {
		
	}

	public void setTextFontStyle(String fontStyle) {
		
	}

	public void setTextFontWeight(String fontWeight) {
		
	}

	public void setTextDecoration(String textDecoration) {
		
	}

	public void setTextColor(String color) {
		
	}

	public void setTextFontSize(int fontSize) {
		
	}

}
