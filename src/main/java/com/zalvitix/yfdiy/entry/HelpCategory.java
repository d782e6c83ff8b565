/*
 * Holds one help-center category as four String fields with accessors and a toString.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * 帮助分类
 * <br/><b>功能简述:</b>
 * 帮助分类
 * <br/><b>使用方法:</b>
 * 用于用户区模块的，帮助中心分类的数据解析
 */
public class HelpCategory implements Serializable{

    private String h_title;     //标题
    /**
     * Stored as given, with no format check.
     */
    private String h_icon;
    /**
     * h_sort and h_id are Strings, so ordering by h_sort as text puts "10" before "2".
     */
    private String h_sort;
    private String  h_id;


    public String getH_title() {
        return h_title;
    }

    public void setH_title(String h_title) {
        this.h_title = h_title;
    }

    public String getH_icon() {
        return h_icon;
    }

    public void setH_icon(String h_icon) {
        this.h_icon = h_icon;
    }

    public String getH_sort() {
        return h_sort;
    }

    public void setH_sort(String h_sort) {
        this.h_sort = h_sort;
    }

    public String getH_id() {
        return h_id;
    }

    public void setH_id(String h_id) {
        this.h_id = h_id;
    }

    /**
     * Prints all four fields quoted; unset ones appear as 'null'.
     */
    @Override
    public String toString() {
        return "HelpCategory{" +
                "h_title='" + h_title + '\'' +
                ", h_icon='" + h_icon + '\'' +
                ", h_sort='" + h_sort + '\'' +
                ", h_id='" + h_id + '\'' +
                '}';
    }
}
