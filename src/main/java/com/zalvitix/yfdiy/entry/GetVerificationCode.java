package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * Asks for a verification code sent to mobile.
 */
public class GetVerificationCode implements Serializable {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
