/*
 * Carries the account balance as a string exactly as received, with no parsing, and exposes it
 * only through a getter.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * checkBalance(flag 13)返回的账户余额。
 */
public class CheckBalanceResponse implements Serializable {
    private String user_money;

    public String getUser_money() {
        return user_money;
    }
}
