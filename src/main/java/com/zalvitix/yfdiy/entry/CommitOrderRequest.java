/*
 * Gathers the values for committing an order in a Serializable bean: token, project uid, address
 * and self address ids, bonus serial, shipping and payment ids, surplus, postscript and three
 * invoice fields. Each field has a plain getter and setter, and toString lists all twelve.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class CommitOrderRequest implements Serializable {
	private String token;
	/**
	 * The int ids, address, shipping, payment and self address, default to 0 when never set.
	 */
	private int addressId;
	private String bonusSn;
	private String projectUid;
	private int shippingId;
	private int payId; 
	/**
	 * Surplus is held as a String, not a number, and is never parsed or checked here.
	 */
	private String surplus;
	private int selfAddressId;
	private String postscript;
	/**
	 * The three invoice fields are independent strings; nothing here requires them to be set
	 * together.
	 */
	private String invClass;
	private String invIdentity;
	private String invPayee;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getAddressId() {
		return addressId;
	}

	public void setAddressId(int addressId) {
		this.addressId = addressId;
	}

	public String getBonusSn() {
		return bonusSn;
	}

	public void setBonusSn(String bonusSn) {
		this.bonusSn = bonusSn;
	}

	public String getProjectUid() {
		return projectUid;
	}

	public void setProjectUid(String projectUid) {
		this.projectUid = projectUid;
	}

	public int getShippingId() {
		return shippingId;
	}

	public void setShippingId(int shippingId) {
		this.shippingId = shippingId;
	}

	public int getPayId() {
		return payId;
	}

	public void setPayId(int payId) {
		this.payId = payId;
	}

	public String getSurplus() {
		return surplus;
	}

	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}

	public int getSelfAddressId() {
		return selfAddressId;
	}

	public void setSelfAddressId(int selfAddressId) {
		this.selfAddressId = selfAddressId;
	}

	public String getPostscript() {
		return postscript;
	}

	public void setPostscript(String postscript) {
		this.postscript = postscript;
	}

	public String getInvClass() {
		return invClass;
	}

	public void setInvClass(String invClass) {
		this.invClass = invClass;
	}

	public String getInvIdentity() {
		return invIdentity;
	}

	public void setInvIdentity(String invIdentity) {
		this.invIdentity = invIdentity;
	}

	public String getInvPayee() {
		return invPayee;
	}

	public void setInvPayee(String invPayee) {
		this.invPayee = invPayee;
	}

	/**
	 * Every field is printed, including the token.
	 */
	@Override
	public String toString() {
		return "CommitOrderRequest{" +
				"token='" + token + '\'' +
				", addressId=" + addressId +
				", bonusSn='" + bonusSn + '\'' +
				", projectUid='" + projectUid + '\'' +
				", shippingId=" + shippingId +
				", payId=" + payId +
				", surplus='" + surplus + '\'' +
				", selfAddressId=" + selfAddressId +
				", postscript='" + postscript + '\'' +
				", invClass='" + invClass + '\'' +
				", invIdentity='" + invIdentity + '\'' +
				", invPayee='" + invPayee + '\'' +
				'}';
	}
}
