package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * Third-party login request: from is "qq" or "weixin", user_id the openid, union_id for weixin only.
 */
public class LoginByThird implements Serializable {
    private String from;
    private String user_id;
    private String union_id;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUnion_id() {
        return union_id;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }
}
