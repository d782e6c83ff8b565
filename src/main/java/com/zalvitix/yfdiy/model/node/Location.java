/*
 * Stores the position, size, rotation and reference width of a layer or page as plain values,
 * written out as a location element. Offsets and width are ratios that callers multiply by a
 * reference width, and hwscale gives height as a multiple of width. clone is a shallow copy, which
 * covers everything because every field is a primitive.
 */
package com.zalvitix.yfdiy.model.node;

/**
 * 公用的位置节点
 *
 */
public class Location extends Node implements Cloneable {

	private boolean fixed;
	private double wscale;
	private double xscale;
	private double yscale;
	private double hwscale;
	private double rotation;
	/**
	 * Zero means unset. ImgText then falls back to the page's refwidth and finally to a project
	 * default.
	 */
	private double refwidth;

	public Location() {
		nodeName = "location";
		nodeType = NO_INCLUDE_CHILD_NODE;
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public double getRotation() {
		return rotation;
	}

	public void setRotation(double rotation) {
		this.rotation = rotation;
	}

	public double getXscale() {
		return xscale;
	}

	public void setXscale(double xscale) {
		this.xscale = xscale;
	}

	public double getHwscale() {
		return hwscale;
	}

	public void setHwscale(double hwscale) {
		this.hwscale = hwscale;
	}

	public double getYscale() {
		return yscale;
	}

	public void setYscale(double yscale) {
		this.yscale = yscale;
	}

	public double getWscale() {
		return wscale;
	}

	public void setWscale(double wscale) {
		this.wscale = wscale;
	}

	public double getRefwidth() {
		return refwidth;
	}

	public void setRefwidth(double refwidth) {
		this.refwidth = refwidth;
	}

	/**
	 * The float overload stores the value widened to double, so both overloads end up in the same
	 * field.
	 */
	public void setRefwidth(float refwidth) {
		this.refwidth = refwidth;
	}

	@Override
	public Object clone() {
		Location location = null;
		try {
			location = (Location) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return location;
	}

	@Override
	public boolean isDirty() {
		return isDirty;
	}

	@Override
	public String saveXML() {
		//判空，判类型
		if (nodeType == EMPTY_NODE) {
			return "<" + nodeName + "/>";
		}
		// Every field is always written, in the order fixed, wscale, xscale, yscale, hwscale,
		// rotation, refwidth. Doubles use Java's default text form, e.g. 0.1 or 1200.0.
		StringBuilder builder = new StringBuilder();
		builder.append("<").append(nodeName).append(">");
		builder.append("<fixed>").append(fixed).append("</fixed>");
		builder.append("<wscale>").append(wscale).append("</wscale>");
		builder.append("<xscale>").append(xscale).append("</xscale>");
		builder.append("<yscale>").append(yscale).append("</yscale>");
		builder.append("<hwscale>").append(hwscale).append("</hwscale>");
		builder.append("<rotation>").append(rotation).append("</rotation>");
		builder.append("<refwidth>").append(refwidth).append("</refwidth>");
		builder.append("</").append(nodeName).append(">");
		return builder.toString();
	}

	public void setDefaultDirty() {
		isDirty = false;
	}

}
