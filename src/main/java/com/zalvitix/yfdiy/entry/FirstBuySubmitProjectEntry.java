/*
 * Holds a token, a project uid and a first-buy value in a Serializable bean, with getters, setters
 * and a toString listing all three.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class FirstBuySubmitProjectEntry implements Serializable {
	private String token;
	private String prj_uid;
	/**
	 * The first-buy value is a String rather than a boolean, so any text is accepted.
	 */
	private String first_buy;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPrj_uid() {
		return prj_uid;
	}

	public void setPrj_uid(String prj_uid) {
		this.prj_uid = prj_uid;
	}

	public String getFirst_buy() {
		return first_buy;
	}

	public void setFirst_buy(String first_buy) {
		this.first_buy = first_buy;
	}

	@Override
	public String toString() {
		return "FirstBuySubmitProjectEntry{" +
				"token='" + token + '\'' +
				", prj_uid='" + prj_uid + '\'' +
				", first_buy='" + first_buy + '\'' +
				'}';
	}
}
