/*
 * Read-only result of placing an order: the new order serial and a payment code, exposed only
 * through getters.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * commitOrder(flag 9)返回的新订单。
 */
public class CommitOrderResponse implements Serializable {
    private String order_sn;
    /**
     * Kept as an opaque string; nothing here maps it to a payment method.
     */
    private String pay_code;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getPay_code() {
        return pay_code;
    }
}
