/*
 * Request for a code-based login that holds a username and a verification code. Neither field is
 * checked or trimmed here.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * Mobile-code login: both values go into the query string, URL-encoded.
 */
public class GetVcLogin implements Serializable {
    private String username;
    /**
     * Null if its setter is skipped, and stored exactly as given.
     */
    private String verification_code;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVerification_code() {
        return verification_code;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }
}
