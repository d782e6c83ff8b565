/*
 * Holds the price breakdown of an order as public String fields, from amounts and fees through
 * surplus, integral and bonus to the final order amount, with a toString listing all of them.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class ComputeOrderPriceResponse implements Serializable {

	/**
	 * The fields are public and have no getters or setters, so callers read and assign them
	 * directly; all are Strings, so no arithmetic happens here.
	 */
	public String real_amount;
	public String promotions;
	public String taxes;
	public String real_freight;
	public String is_ded;
	public String insured;
	public String user_urgent;
	public String pay_fee;
	public String pack_fee;
	public String card_fee;
	public String surplus;
	public String integral;
	public String bonus;
	public String order_amount;

	@Override
	public String toString() {
		return "ComputeOrderPriceResponse{" +
				"real_amount='" + real_amount + '\'' +
				", promotions='" + promotions + '\'' +
				", taxes='" + taxes + '\'' +
				", real_freight='" + real_freight + '\'' +
				", is_ded='" + is_ded + '\'' +
				", insured='" + insured + '\'' +
				", user_urgent='" + user_urgent + '\'' +
				", pay_fee='" + pay_fee + '\'' +
				", pack_fee='" + pack_fee + '\'' +
				", card_fee='" + card_fee + '\'' +
				", surplus='" + surplus + '\'' +
				", integral='" + integral + '\'' +
				", bonus='" + bonus + '\'' +
				", order_amount='" + order_amount + '\'' +
				'}';
	}
}
