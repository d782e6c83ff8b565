/*
 * Request carrying a token and a type string, both readable and writable, and both null until set.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class GetUserBonusList implements Serializable {
    private String token;
    private String type;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
