/*
 * Holds a page's numeric layout settings (side, page count, fold count, bleeds, fold) along with
 * its caption, type and compose text, and writes them out as a property element. Its dirtiness is
 * just its own flag. clone is a plain field copy, which is enough because every field is a
 * primitive or an immutable String.
 */
package com.zalvitix.yfdiy.model.node;

/**
 * 页面属性
 */
public class PageProperty extends Node implements Cloneable {

	private int side; // 面序
	/**
	 * OuterPages.remove sets this value; 0 leaves the element out of the XML.
	 */
	private int page_real_count; // 页码
	private int foldCount; // 连折数
	private int leftBleed;
	private int rightBleed;
	private int topBleed;
	private int bottomBleed;
	private int fold;

	private String caption; // 页面标题
	private String pageType; // 页面类型
	private String compose;

	@Override
	public boolean isDirty() {
		return isDirty;
	}

	public int getTopBleed() {
		return topBleed;
	}

	public void setTopBleed(int topBleed) {
		this.topBleed = topBleed;
	}

	public int getFold() {
		return fold;
	}

	public void setFold(int fold) {
		this.fold = fold;
	}

	public int getFoldCount() {
		return foldCount;
	}

	public void setFoldCount(int foldCount) {
		this.foldCount = foldCount;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getPageType() {
		return pageType;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public int getLeftBleed() {
		return leftBleed;
	}

	public void setLeftBleed(int leftBleed) {
		this.leftBleed = leftBleed;
	}

	public int getRightBleed() {
		return rightBleed;
	}

	public void setRightBleed(int rightBleed) {
		this.rightBleed = rightBleed;
	}

	public int getBottomBleed() {
		return bottomBleed;
	}

	public void setBottomBleed(int bottomBleed) {
		this.bottomBleed = bottomBleed;
	}

	public int getSide() {
		return side;
	}

	public void setSide(int side) {
		this.side = side;
	}

	public int getPage_real_count() {
		return page_real_count;
	}

	public void setPage_real_count(int page_real_count) {
		this.page_real_count = page_real_count;
	}

	public String getCompose() {
		return compose;
	}

	public void setCompose(String compose) {
		this.compose = compose;
	}

	public PageProperty() {
		this.nodeName = "property"; // 节点名
		// Type 1 here, unlike type 0 in Page and Photo; type 2 makes saveXML write the empty
		// element instead.
		this.nodeType = 1; // 节点类型
	}

	@Override
	public String saveXML() {
		String xml;
		if (nodeType == 2) {
			xml = "<" + nodeName + "/>";
		} else {
			// page_real_count 0 and a null compose are left out; every other field is always
			// written, in this order.
			xml = "<" + nodeName + ">" + "<side>" + side + "</side>"
					+ (page_real_count == 0 ? "" : "<page_real_count>"
							+ page_real_count + "</page_real_count>")
					+ "<fold_count>" + foldCount + "</fold_count>" + "<fold>"
					+ fold + "</fold>" + "<caption>" + caption + "</caption>"
					+ "<page_type>" + pageType + "</page_type>"
					+ "<left_bleed>" + leftBleed + "</left_bleed>"
					+ "<right_bleed>" + rightBleed + "</right_bleed>"
					+ "<top_bleed>" + topBleed + "</top_bleed>"
					+ "<bottom_bleed>" + bottomBleed + "</bottom_bleed>"
					+ (compose == null ? "" : "<compose>" + compose + "</compose>")
					+ "</" + nodeName + ">";
		}
		return xml;
	}

	@Override
	public Object clone() {
		PageProperty clone = null;
		try {
			clone = (PageProperty) super.clone();
		} catch (CloneNotSupportedException e) {
			// If cloning fails, the stack trace is printed and null is returned.
			e.printStackTrace();
		}

		return clone;
	}
	public void setDefaultDirty() {
		isDirty = false;
	}
}
