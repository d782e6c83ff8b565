/*
 * Two-field request bean, a token and an order number, with setters only and no getters.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * 余额支付(flag 173, accountSurplusPay)的请求体。
 */
public class AccountSurplus implements Serializable {
    private String token;
    private String orderSn;

    public void setToken(String token) {
        this.token = token;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }
}
