/*
 * Mutable request bean of a token, the old password and the new one, each with a getter and
 * setter.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * Password change request; both passwords are sent in plain text.
 */
public class UpdateUserPassword implements Serializable {
    private String token;
    /**
     * Both are plain Strings kept in memory as set; this class runs no matching or strength check.
     */
    private String oldPassword;
    private String newPassword;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
