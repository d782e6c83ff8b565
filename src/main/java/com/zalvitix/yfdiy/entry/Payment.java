/*
 * Read-only description of one payment method, with a balance flag read through isBalance().
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class Payment implements Serializable {
    /**
     * An int, like UpdateOrder.payId, so a chosen method's id passes to setPayId without parsing;
     * the fee stays a String.
     */
    private int pay_id;
    private String pay_code;
    private String pay_name;
    private String pay_fee;
    private String pay_desc;
    private boolean balance;

    public int getPay_id() {
        return pay_id;
    }

    public String getPay_code() {
        return pay_code;
    }

    public String getPay_name() {
        return pay_name;
    }

    public String getPay_fee() {
        return pay_fee;
    }

    public String getPay_desc() {
        return pay_desc;
    }

    public boolean isBalance() {
        return balance;
    }
}
