package com.zalvitix.yfdiy.entry;

import java.io.Serializable;
import java.util.List;

/**
 * One group of resource URLs (backgrounds, frames or decorations).
 */
public class UrlGroup implements Serializable {
    private List<String> urls;

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
