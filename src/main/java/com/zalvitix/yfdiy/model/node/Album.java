/*
 * Root album node holding a fixed flag, location, inner and outer pages, optional styles and a
 * spine page. load and loadXML fill it through XmlProjectParser.parseTemplateStyle and then copy
 * the location's reference width into the static Project.REF_WIDTH, which CalendarLayer falls back
 * on. isDirty and saveXML both reach into location, innerPages and outerPages, so those must be
 * set before either is called.
 */
package com.zalvitix.yfdiy.model.node;

import com.zalvitix.yfdiy.model.XmlProjectParser;

import java.io.File;

public class Album extends Node {
	private boolean fixed;
	private Location location;
	private InnerPages innerPages;
	private OuterPages outerPages;
	private Styles styles;
	
	private Page spinePage;

	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public InnerPages getInnerPages() {
		return innerPages;
	}

	public void setInnerPages(InnerPages innerPages) {
		this.innerPages = innerPages;
	}

	public OuterPages getOuterPages() {
		return outerPages;
	}

	public void setOuterPages(OuterPages outerPages) {
		this.outerPages = outerPages;
	}

	public Styles getStyles() {
		return styles;
	}

	public void setStyles(Styles styles) {
		this.styles = styles;
	}

	public Page getSpinePage() {
		return spinePage;
	}

	public void setSpinePage(Page spinePage) {
		this.spinePage = spinePage;
	}

	public Album() {
		super();
		this.nodeName = "album";
		this.nodeType = 0;
	}
	
	/**
	 * Builds the parser from a File, while loadXML passes the raw path to the String constructor.
	 * Both return true whenever they finish.
	 */
	public boolean load(String path, int fix) {
		XmlProjectParser xparser = new XmlProjectParser(new File(path));
		xparser.parseTemplateStyle(this, fix);
		// The cast truncates, so a refwidth of 1200.7 is stored as 1200.
		Project.REF_WIDTH = (int)getLocation().getRefwidth();
		return true;
	}
	
	public boolean loadXML(String path, int fix) {
		XmlProjectParser xparser = new XmlProjectParser(path);
		xparser.parseTemplateStyle(this, fix);
		Project.REF_WIDTH = (int)getLocation().getRefwidth();
		return true;
	}

	@Override
	public boolean isDirty() {
		return this.isDirty || this.location.isDirty() || this.innerPages.isDirty() || this.outerPages.isDirty();
	}

	@Override
	public String saveXML() {
		// With nodeType 2 only an empty element is written and no child node is read.
		if(this.nodeType == 2)
			return "<" + this.nodeName + "/>";
		
		StringBuffer sb = new StringBuffer();
		sb.append("<" + this.nodeName + ">");
		sb.append("<fixed>" + this.fixed + "</fixed>");
		// Children are written in a fixed order: fixed flag, outer pages, location, styles, inner
		// pages. Only styles may be null here, in which case it contributes nothing.
		sb.append(this.outerPages.saveXML());
		sb.append(this.location.saveXML());
		sb.append(this.styles == null ? "" : this.styles.saveXML());
		sb.append(this.innerPages.saveXML());
		sb.append("</" + this.nodeName + ">");
		return sb.toString();
	}
}
