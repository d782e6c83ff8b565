/*
 * Carries a token and an address id for the address requests the class comment describes. Both
 * fields can be read and written.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * Deletes an address, or (flag 155) makes it the default.
 */
public class DeleteConsignee implements Serializable {
    private String token;
    /**
     * Defaults to 0 when the setter is skipped, so an unset id reads as 0, not null.
     */
    private int addressId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }
}
