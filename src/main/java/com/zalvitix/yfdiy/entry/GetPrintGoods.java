/*
 * Holds a print type and an apcid as strings in a Serializable bean with getters, setters and a
 * toString listing both.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class GetPrintGoods implements Serializable {
	private String print_type;
	private String apcid;

	public String getPrint_type() {
		return print_type;
	}

	public void setPrint_type(String print_type) {
		this.print_type = print_type;
	}

	public String getApcid() {
		return apcid;
	}

	public void setApcid(String apcid) {
		this.apcid = apcid;
	}

	@Override
	public String toString() {
		return "GetPrintGoods{" +
				"print_type='" + print_type + '\'' +
				", apcid='" + apcid + '\'' +
				'}';
	}
}
