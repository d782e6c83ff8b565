/*
 * Holds the text content for a Text node. isDirty reports only its own flag, and saveXML writes
 * the content inside a content element; a null content is written as the text null.
 */
package com.zalvitix.yfdiy.model.node;

public class TextProperty extends Node {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public boolean isDirty() {
		return isDirty;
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
					+"<content>"+this.content+"</content>"
					+"</"+this.nodeName+">";
		}

		return rt;
	}

}
