/*
 * Write-only request body that pairs the user's token with a bonus serial number; there are no
 * getters.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class CheckBonus implements Serializable {
    private String token;
    /**
     * Stays null if its setter is never called.
     */
    private String bonusSn;

    public void setToken(String token) {
        this.token = token;
    }

    public void setBonusSn(String bonusSn) {
        this.bonusSn = bonusSn;
    }
}
