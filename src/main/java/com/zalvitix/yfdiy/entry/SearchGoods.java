/*
 * Mutable request bean of keyword, page and token.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * Goods search, one page at a time.
 */
public class SearchGoods implements Serializable {
    private String keyword;
    /**
     * An int that is 0 until setPage runs; each further page needs another setPage call, e.g.
     * setPage(2) after page 1.
     */
    private int page;
    private String token;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
