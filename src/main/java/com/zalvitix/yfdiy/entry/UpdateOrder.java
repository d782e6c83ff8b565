/*
 * Write-only request body of token, order number and payment id.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * updateOrder(flag 25)的请求体：为待付款订单换支付方式（OrderDetailActivity）。
 */
public class UpdateOrder implements Serializable {
    private String token;
    private String orderSn;
    private int payId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    /**
     * Prints orderSn and payId but not token, e.g. UpdateOrder{orderSn='A1', payId=3}; a null
     * orderSn prints as 'null'.
     */
    @Override
    public String toString() {
        return "UpdateOrder{orderSn='" + orderSn + "', payId=" + payId + '}';
    }
}
