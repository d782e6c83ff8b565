package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * Discover list request; page goes into the query string.
 */
public class GetFindList implements Serializable {
    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
