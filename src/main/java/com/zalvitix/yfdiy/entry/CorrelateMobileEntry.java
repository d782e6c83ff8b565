/*
 * Request that carries a token and a mobile number, both readable and writable. The number is
 * stored as given, with no format or length check.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * Binds a mobile number to the account (addMobilephone).
 */
public class CorrelateMobileEntry implements Serializable {
    private String token;
    /**
     * Either field is null if its setter is skipped.
     */
    private String mobile_phone;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }
}
