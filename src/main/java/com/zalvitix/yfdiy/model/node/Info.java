/*
 * Project info node. The version is written as an attribute and every other field as a child
 * element with a snake_case name, such as pageCount as page_count.
 */
package com.zalvitix.yfdiy.model.node;

import static com.zalvitix.yfdiy.model.XmlProjectSerializer.attribute;
import static com.zalvitix.yfdiy.model.XmlProjectSerializer.element;

/**
 * 工程信息节点
 */
public class Info extends Node {

	/**
	 * Written as an attribute of info rather than as a child element, and left out when null.
	 */
	private String version;
	/**
	 * Times are kept as the text given; no date parsing is done here.
	 */
	private String lastSaveTime;
	private int pageCount;
	private int styleId;
	private int productId;
	private int goodsId;
	private String createTime;
	private String name;
	private String relateId;
	private String goodsSn;
	private String productSn;
	/**
	 * start_date and first_buy keep their snake_case names in the field and in the accessors, and
	 * are written under the same names.
	 */
	private String start_date;
	private String first_buy;

	public Info() {
		nodeName = "info";
		nodeType = NO_INCLUDE_CHILD_NODE;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getLastSaveTime() {
		return lastSaveTime;
	}

	public void setLastSaveTime(String lastSaveTime) {
		this.lastSaveTime = lastSaveTime;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getStyleId() {
		return styleId;
	}

	public void setStyleId(int styleId) {
		this.styleId = styleId;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRelateId() {
		return relateId;
	}

	public void setRelateId(String relateId) {
		this.relateId = relateId;
	}

	public String getGoodsSn() {
		return goodsSn;
	}

	public void setGoodsSn(String goodsSn) {
		this.goodsSn = goodsSn;
	}

	public String getProductSn() {
		return productSn;
	}

	public void setProductSn(String productSn) {
		this.productSn = productSn;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getFirst_buy() {
		return first_buy;
	}

	public void setFirst_buy(String first_buy) {
		this.first_buy = first_buy;
	}

	@Override
	public boolean isDirty() {
		// Only this node's own flag counts; there are no child nodes to check.
		return isDirty;
	}

	/**
	 * Unset text fields are left out, so they read back as unset.
	 */
	@Override
	public String saveXML() {
		// The four int fields are boxed into non-null values, so they are always written: an unset
		// page count gives <page_count>0</page_count>. Only the string fields can be dropped.
		// Element order is fixed, and element escapes the text.
		return "<" + nodeName + attribute("version", version) + ">"
				+ element("last_save_time", lastSaveTime)
				+ element("page_count", pageCount)
				+ element("style_id", styleId)
				+ element("product_id", productId)
				+ element("goods_id", goodsId)
				+ element("create_time", createTime)
				+ element("name", name)
				+ element("relate_id", relateId)
				+ element("goods_sn", goodsSn)
				+ element("product_sn", productSn)
				+ element("start_date", start_date)
				+ element("first_buy", first_buy)
				+ "</" + nodeName + ">";
	}
}
