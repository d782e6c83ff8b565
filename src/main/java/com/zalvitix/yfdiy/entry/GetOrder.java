/*
 * Write-only request that names one order by serial for the token's user.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class GetOrder implements Serializable {
    private String token;
    private String orderSn;

    public void setToken(String token) {
        this.token = token;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }
}
