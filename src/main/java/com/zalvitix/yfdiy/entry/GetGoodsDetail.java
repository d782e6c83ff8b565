/*
 * Holds the values for a goods-detail lookup in a Serializable bean: goods and product serials,
 * token, open type, project uid, style id, product number and an app flag. All are strings with
 * plain getters and setters, and toString lists every field.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class GetGoodsDetail implements Serializable {
	private String goods_sn;
	private String token;
	private String product_sn;
	/**
	 * openType is a free String; nothing here restricts its values.
	 */
	private String openType;
	private String projectUid;
	private String style_id;
	private String product_no;
	/**
	 * Starts as "1" and keeps that value unless setApp_flag replaces it.
	 */
	private String app_flag = "1";

	public String getGoods_sn() {
		return goods_sn;
	}

	public void setGoods_sn(String goods_sn) {
		this.goods_sn = goods_sn;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getProduct_sn() {
		return product_sn;
	}

	public void setProduct_sn(String product_sn) {
		this.product_sn = product_sn;
	}

	public String getOpenType() {
		return openType;
	}

	public void setOpenType(String openType) {
		this.openType = openType;
	}

	public String getProjectUid() {
		return projectUid;
	}

	public void setProjectUid(String projectUid) {
		this.projectUid = projectUid;
	}

	public String getStyle_id() {
		return style_id;
	}

	public void setStyle_id(String style_id) {
		this.style_id = style_id;
	}

	public String getProduct_no() {
		return product_no;
	}

	public void setProduct_no(String product_no) {
		this.product_no = product_no;
	}

	public String getApp_flag() {
		return app_flag;
	}

	public void setApp_flag(String app_flag) {
		this.app_flag = app_flag;
	}

	/**
	 * Prints all eight fields, including the token and the default app flag.
	 */
	@Override
	public String toString() {
		return "GetGoodsDetail{" +
				"goods_sn='" + goods_sn + '\'' +
				", token='" + token + '\'' +
				", product_sn='" + product_sn + '\'' +
				", openType='" + openType + '\'' +
				", projectUid='" + projectUid + '\'' +
				", style_id='" + style_id + '\'' +
				", product_no='" + product_no + '\'' +
				", app_flag='" + app_flag + '\'' +
				'}';
	}
}
