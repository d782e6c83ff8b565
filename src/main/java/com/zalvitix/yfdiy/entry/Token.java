package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * Sends the token (logout, user info, cart, address list), and carries back token and user_id
 * from login, register and vcLogin.
 */
public class Token implements Serializable {
    private String token;
    private String user_id;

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
