/*
 * Carries a token, two boolean flags for expiry and availability, and an app flag in a
 * Serializable bean with getters, setters and a toString listing all four.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class GetBonusList implements Serializable {
	private boolean is_expired;
	private boolean check_available;
	private String token;
	/**
	 * Starts as "1", so it keeps that value unless setApp_flag replaces it.
	 */
	private String app_flag = "1";

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * This getter and isIs_expired both return the same is_expired field.
	 */
	public boolean is_expired() {
		return is_expired;
	}

	public void setIs_expired(boolean is_expired) {
		this.is_expired = is_expired;
	}

	public boolean isCheck_available() {
		return check_available;
	}

	public void setCheck_available(boolean check_available) {
		this.check_available = check_available;
	}

	public boolean isIs_expired() {
		return is_expired;
	}

	public String getApp_flag() {
		return app_flag;
	}

	public void setApp_flag(String app_flag) {
		this.app_flag = app_flag;
	}

	@Override
	public String toString() {
		return "GetBonusList{" +
				"token='" + token + '\'' +
				", is_expired=" + is_expired +
				", check_available=" + check_available +
				", app_flag='" + app_flag + '\'' +
				'}';
	}
}
