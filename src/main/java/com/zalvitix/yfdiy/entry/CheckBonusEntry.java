/*
 * Carries a bonus's name, serial, fee and expiry time in a Serializable bean with plain getters
 * and setters, plus a toString that lists all four fields.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class CheckBonusEntry implements Serializable {
	private String bonus_name;
	private String bonus_sn;
	/**
	 * Fee and expiry are kept as strings and are never parsed here, so their format is whatever
	 * the setter received.
	 */
	private String bonus_fee;
	private String expired_time;

	public String getBonus_name() {
		return bonus_name;
	}

	public void setBonus_name(String bonus_name) {
		this.bonus_name = bonus_name;
	}

	public String getBonus_sn() {
		return bonus_sn;
	}

	public void setBonus_sn(String bonus_sn) {
		this.bonus_sn = bonus_sn;
	}

	public String getBonus_fee() {
		return bonus_fee;
	}

	public void setBonus_fee(String bonus_fee) {
		this.bonus_fee = bonus_fee;
	}

	public String getExpired_time() {
		return expired_time;
	}

	public void setExpired_time(String expired_time) {
		this.expired_time = expired_time;
	}

	@Override
	public String toString() {
		return "CheckBonusEntry{" +
				"bonus_name='" + bonus_name + '\'' +
				", bonus_sn='" + bonus_sn + '\'' +
				", bonus_fee='" + bonus_fee + '\'' +
				", expired_time='" + expired_time + '\'' +
				'}';
	}
}
