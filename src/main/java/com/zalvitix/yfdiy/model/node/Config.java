/*
 * Project-level settings node holding fixed flags for page count, page order and style, a remark
 * with a show flag, an auto-order value and a storage bucket name. It is constructed with nodeType
 * 1, while the other nodes shown use 0. It has no child nodes, so its dirty state is only its own
 * flag.
 */
package com.zalvitix.yfdiy.model.node;

import static com.zalvitix.yfdiy.model.XmlProjectSerializer.escape;

public class Config extends Node {
	private boolean pageNumFixed;
	private boolean pageOrderFixed;
	private boolean styleFixed;
	private boolean isShowRemark;
	private String remark;
	private String oss_bucket;
	private String auto_order;

	public boolean isPageNumFixed() {
		return pageNumFixed;
	}

	public void setPageNumFixed(boolean pageNumFixed) {
		this.pageNumFixed = pageNumFixed;
	}

	public boolean isPageOrderFixed() {
		return pageOrderFixed;
	}

	public void setPageOrderFixed(boolean pageOrderFixed) {
		this.pageOrderFixed = pageOrderFixed;
	}

	public boolean isStyleFixed() {
		return styleFixed;
	}

	public void setStyleFixed(boolean styleFixed) {
		this.styleFixed = styleFixed;
	}

	public boolean isShowRemark() {
		return isShowRemark;
	}

	public void setShowRemark(boolean isShowRemark) {
		this.isShowRemark = isShowRemark;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public Config() {
		super();
		this.nodeName = "config";
		this.nodeType = 1;
	}

	@Override
	public boolean isDirty() {
		return this.isDirty;
	}

	public String getOss_bucket() {
		return oss_bucket;
	}

	public void setOss_bucket(String oss_bucket) {
		this.oss_bucket = oss_bucket;
	}

	public String getAuto_order() {
		return auto_order;
	}

	public void setAuto_order(String auto_order) {
		this.auto_order = auto_order;
	}

	@Override
	public String saveXML() {
		if (this.nodeType == 2)
			return "<" + this.nodeName + "/>";

		StringBuffer sb = new StringBuffer();
		sb.append("<" + this.nodeName + ">");
		sb.append("<is_show_remark>" + this.isShowRemark + "</is_show_remark>");
		// String.valueOf turns a null remark into the text "null" before escaping, so the remark
		// element is always written.
		sb.append("<remark>" + escape(String.valueOf(this.remark)) + "</remark>");
		sb.append("<page_num_fixed>" + this.pageNumFixed + "</page_num_fixed>");
		sb.append("<page_order_fixed>" + this.pageOrderFixed
				+ "</page_order_fixed>");
		sb.append("<style_fixed>" + this.styleFixed + "</style_fixed>");
		// auto_order is left out entirely when null, whereas oss_bucket is always written and
		// shows as "null" when unset.
		sb.append((this.auto_order == null? "" :"<auto_order>" + this.auto_order + "</auto_order>"));
		sb.append("<oss_bucket>" + this.oss_bucket + "</oss_bucket>");
		sb.append("</" + this.nodeName + ">");
		return sb.toString();
	}
}
