/*
 * Request bean for acting on an order: a token, the order number and an action string, set only
 * through setters.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class CancelOrder implements Serializable {
    private String token;
    private String orderSn;
    private String action;

    public void setToken(String token) {
        this.token = token;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
