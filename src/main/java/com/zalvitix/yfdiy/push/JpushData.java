/*
 * Serializable holder for the data carried by a push message or link. Each field keeps the
 * snake_case key name it matches, so renaming a field changes which key fills it. Most fields have
 * only a getter; setters exist for the type, title, message, url and goods type.
 */
package com.zalvitix.yfdiy.push;

import java.io.Serializable;

/**
 * 推送/链接的跳转数据（Intent extra "JpushData"），键名即字段名
 */
public class JpushData implements Serializable {

    private String jpush_type;
    private String title;
    private String message;
    private String url;
    private String jump_url;
    private String order_sn;
    /**
     * order_type and goods_type are ints, while every other id, including style_id, is held as a
     * string.
     */
    private int order_type;
    private String bonus_sn;
    private String goods_sn;
    private int goods_type;
    private String style_id;
    private String category_type;
    private String category_id;
    private String theme_id;
    private String print_id;
    private String print_type;
    private String message_category_id;
    private String message_id;

    public String getJpush_type() {
        return jpush_type;
    }

    public void setJpush_type(String jpush_type) {
        this.jpush_type = jpush_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * message can be set but has no getter, and toString leaves it out as well.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public int getOrder_type() {
        return order_type;
    }

    public String getBonus_sn() {
        return bonus_sn;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    public String getStyle_id() {
        return style_id;
    }

    public String getCategory_type() {
        return category_type;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getTheme_id() {
        return theme_id;
    }

    public String getPrint_id() {
        return print_id;
    }

    public String getPrint_type() {
        return print_type;
    }

    public String getMessage_category_id() {
        return message_category_id;
    }

    public String getMessage_id() {
        return message_id;
    }

    @Override
    public String toString() {
        // Lists only the type, title, url, order and goods serials, goods type and category type;
        // unset values print as null, e.g. title=null.
        return "JpushData{jpush_type=" + jpush_type + ", title=" + title + ", url=" + url + ", order_sn=" + order_sn
                + ", goods_sn=" + goods_sn + ", goods_type=" + goods_type + ", category_type=" + category_type + "}";
    }
}
