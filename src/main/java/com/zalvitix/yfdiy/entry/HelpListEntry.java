/*
 * Holds one help article entry, its url, title and sort key, as String fields with accessors and a
 * toString.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * 帮助列表实体
 * <br/><b>功能简述:</b>
 * 帮助列表实体
 * <br/><b>使用方法:</b>
 * 用于用户区的帮助中心，帮助列表解析数据
 */
public class HelpListEntry implements Serializable{
    /**
     * hd_sort is text, so it must be parsed when numeric order is wanted; hd_url is stored as
     * given.
     */
    private String hd_url;
    private String hd_title;
    private String hd_sort;

    public String getHd_url() {
        return hd_url;
    }

    public void setHd_url(String hd_url) {
        this.hd_url = hd_url;
    }

    public String getHd_title() {
        return hd_title;
    }

    public void setHd_title(String hd_title) {
        this.hd_title = hd_title;
    }

    public String getHd_sort() {
        return hd_sort;
    }

    public void setHd_sort(String hd_sort) {
        this.hd_sort = hd_sort;
    }

    /**
     * Prints all three fields quoted.
     */
    @Override
    public String toString() {
        return "HelpListEntry{" +
                "hd_url='" + hd_url + '\'' +
                ", hd_title='" + hd_title + '\'' +
                ", hd_sort='" + hd_sort + '\'' +
                '}';
    }
}
