/*
 * Write-only request for one page of orders, filtered by a status string.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class GetOrderList implements Serializable {
    private String token;
    /**
     * Defaults to 0 when unset; status stays null.
     */
    private int page;
    private String status;

    public void setToken(String token) {
        this.token = token;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
