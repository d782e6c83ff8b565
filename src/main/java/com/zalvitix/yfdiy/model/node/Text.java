/*
 * Wraps a TextProperty: its dirty state comes entirely from that property, and saveXML nests the
 * property's XML in this node's element, so property must be set before either is called.
 */
package com.zalvitix.yfdiy.model.node;

public class Text extends Node {

	private TextProperty property;

	public TextProperty getProperty() {
		return property;
	}

	public void setProperty(TextProperty property) {
		this.property = property;
	}

	@Override
	public boolean isDirty() {
		return this.property.isDirty();
	}

	@Override
	public String saveXML() {
		String rt = "";
		if(this.nodeType == 2) {
			rt = "<" + this.nodeName + "/>";
		}
		else if(this.nodeType == 2){
			rt = "<" + this.nodeName + "/>";
		}
		else{
			rt = "<" + this.nodeName+">"
					+this.property.saveXML()
					+"</"+this.nodeName+">";
		}

		return rt;
	}

}
