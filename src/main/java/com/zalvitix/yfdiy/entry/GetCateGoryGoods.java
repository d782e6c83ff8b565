/*
 * Request for one page of a category's goods: a category id, a page number and the user's token,
 * all readable and writable.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * Goods of one category, one page at a time.
 */
public class GetCateGoryGoods implements Serializable {
    private String id;
    /**
     * Defaults to 0 if the setter is never called; nothing here says whether pages start at 0 or
     * 1.
     */
    private int page;
    /**
     * Null unless set, and it is sent with no check.
     */
    private String token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
