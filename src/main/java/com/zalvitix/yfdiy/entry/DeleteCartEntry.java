/*
 * Write-only request body that names one cart entry to delete for the token's user.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class DeleteCartEntry implements Serializable {
    private String token;
    /**
     * An int that defaults to 0 if the setter is never called.
     */
    private int cartId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }
}
