/*
 * Mutable request bean of username, password, register source and verification code, each with a
 * getter and setter.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * Login, register and vcUpdateUserPassword request. The password is sent in plain text.
 */
public class User implements Serializable {
    private String username;
    /**
     * Held as a String for the life of the object; nothing here clears it.
     */
    private String password;
    /**
     * register_source and verification_code stay null unless set, so one bean type serves requests
     * that need only username and password.
     */
    private String register_source;
    private String verification_code;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRegister_source() {
        return register_source;
    }

    public void setRegister_source(String register_source) {
        this.register_source = register_source;
    }

    public String getVerification_code() {
        return verification_code;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }
}
