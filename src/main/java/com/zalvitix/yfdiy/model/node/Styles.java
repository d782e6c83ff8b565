/*
 * Groups calendar style references as one node. isDirty is true as soon as any reference in the
 * list reports dirty, without looking at this node's own flag. saveXML wraps every reference's
 * XML, in list order, inside a styles element, so an empty list gives false and <styles></styles>.
 */
package com.zalvitix.yfdiy.model.node;

import java.util.ArrayList;
import java.util.List;

/**
 * 样式模板Styles
 *
 */
public class Styles extends Node {

	private List<CalendarStyleRef> calendarStyleRefList;

	public Styles() {
		super();
		this.calendarStyleRefList = new ArrayList<CalendarStyleRef>();
		nodeName = "styles";
		nodeType = 0;
	}

	public List<CalendarStyleRef> getCalendarStyleRefList() {
		return calendarStyleRefList;
	}

	public void setCalendarStyleRefList(List<CalendarStyleRef> calendarStyleRefList) {
		this.calendarStyleRefList = calendarStyleRefList;
	}

	@Override
	public boolean isDirty() {
		for(CalendarStyleRef calendarStyleRef : calendarStyleRefList) {
			if(calendarStyleRef.isDirty()) {
				return true;
			}
		}

		return false;
	}

	@Override
	public String saveXML() {
		String temp = "";
		if(this.nodeType == 2) {
			temp = "<" + this.nodeName + "/>";
		}
		else {
			StringBuilder tempSb = new StringBuilder();

			for(CalendarStyleRef calendarStyleRef : calendarStyleRefList) {
				tempSb.append(calendarStyleRef.saveXML());
			}

			temp = "<" + this.nodeName + ">"
					+ tempSb.toString()
					+ "</" + this.nodeName + ">";
		}

		return temp;
	}

}
