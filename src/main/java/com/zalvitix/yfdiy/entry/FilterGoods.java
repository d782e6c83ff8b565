package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * getMobileActivityAndCakes request; token is "" when logged out.
 */
public class FilterGoods implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
