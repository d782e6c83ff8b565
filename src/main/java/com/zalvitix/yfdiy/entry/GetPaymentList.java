/*
 * Write-only request whose single int flag defaults to 0 when unset.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class GetPaymentList implements Serializable {
    private int filterBalance;

    public void setFilterBalance(int filterBalance) {
        this.filterBalance = filterBalance;
    }
}
