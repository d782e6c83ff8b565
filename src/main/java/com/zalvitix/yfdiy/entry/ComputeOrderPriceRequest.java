/*
 * Write-only request body for a price quote. It carries the token, three numeric choices and two
 * optional strings, and nothing is checked on set.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * computeOrderPrice(flag 8)的请求体，取 CommitOrderRequest 中影响价格的字段。
 */
public class ComputeOrderPriceRequest implements Serializable {
    private String token;
    /**
     * The three int ids default to 0 when their setters are never called, so an unset choice holds
     * 0 rather than being absent.
     */
    private int addressId;
    private int shippingId;
    private int payId;
    /**
     * Remains null when no bonus is applied, because only the setter ever assigns it.
     */
    private String bonusSn;
    /**
     * Null unless set; it is a plain string with no format check.
     */
    private String projectUid;

    public void setToken(String token) {
        this.token = token;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setShippingId(int shippingId) {
        this.shippingId = shippingId;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public void setBonusSn(String bonusSn) {
        this.bonusSn = bonusSn;
    }

    public void setProjectUid(String projectUid) {
        this.projectUid = projectUid;
    }
}
