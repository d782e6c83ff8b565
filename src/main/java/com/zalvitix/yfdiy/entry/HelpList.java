package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * Help entries of one help category; h_id goes into the query string.
 */
public class HelpList implements Serializable {
    private String h_id;

    public String getH_id() {
        return h_id;
    }

    public void setH_id(String h_id) {
        this.h_id = h_id;
    }
}
