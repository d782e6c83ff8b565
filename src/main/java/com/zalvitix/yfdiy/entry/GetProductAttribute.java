/*
 * Bundles a goods serial, a spec value id list, a token and a style id as strings in a
 * Serializable bean, with getters, setters and a toString listing all four.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class GetProductAttribute implements Serializable {
	private String goods_sn;
	/**
	 * Despite its name this is a single String, so the caller decides how several ids are joined
	 * into it.
	 */
	private String spec_value_id_list;
	private String token;
	private String style_id;

	public String getGoods_sn() {
		return goods_sn;
	}

	public void setGoods_sn(String goods_sn) {
		this.goods_sn = goods_sn;
	}

	public String getSpec_value_id_list() {
		return spec_value_id_list;
	}

	public void setSpec_value_id_list(String spec_value_id_list) {
		this.spec_value_id_list = spec_value_id_list;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getStyle_id() {
		return style_id;
	}

	public void setStyle_id(String style_id) {
		this.style_id = style_id;
	}

	@Override
	public String toString() {
		return "GetProductAttribute{" +
				"goods_sn='" + goods_sn + '\'' +
				", spec_value_id_list='" + spec_value_id_list + '\'' +
				", token='" + token + '\'' +
				", style_id='" + style_id + '\'' +
				'}';
	}
}
