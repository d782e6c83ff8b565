/*
 * Request for one page of a theme's goods. It carries the theme id, the page number and the token,
 * each with a getter and a setter.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * Goods of one theme, one page at a time.
 */
public class GetThemeGoods implements Serializable {
    private String theme_id;
    /**
     * Defaults to 0 if never set.
     */
    private int page;
    /**
     * Null unless set.
     */
    private String token;

    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
