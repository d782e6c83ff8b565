/*
 * Result of a third-party login: a username, a session token and a user id, each a plain string
 * with a getter and a setter.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * Reply of loginByThird.
 */
public class LoginByThirdEntry implements Serializable {
    private String username;
    /**
     * Null if the reply carried none; nothing here checks it.
     */
    private String token;
    private String user_id;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
