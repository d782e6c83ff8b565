/*
 * Serializable data holder for one second-level entry in the message center. It carries the title,
 * summary and push metadata, plus the order, goods, style, print, web-page and question
 * identifiers the entry points to. Each field has a plain getter and setter with no checks or
 * conversion. toString lists every field for logging.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
* 消息中心二级消息实体类
**/
public class MessageSecondList implements Serializable{
    /**
     * Kept as a raw string with no allowed values checked here, like most identifiers in this
     * class; only order_type and goods_type are held as ints.
     */
    private String  message_category;
    /**
     * 消息标题
     */
    private String title;
    /*
    消息摘要
     */
    private String summary;
    /**
     * 推送时间
     */
    private String push_time;
    /**
     * 推送类型
     */
    private String jpush_type;
    /**
     * 订单类型
     */
    private int order_type;
    /**
     * 订单生成编号
     */
    private String order_sn;
    /**
     * 商品类型
     */
    private int goods_type;

    /**
     * Stored as text, so any leading zeros or letters in the code pass through unchanged.
     */
    private String goods_sn;
    /**
     * 风格ID
     */
    private String style_id;
    /**
     * 印刷打印品类型
     */
    private String print_type;
    /**
     * 打开H5url地址
     */
    private String url;

    /*
    解疑类型
     */
    private String category_type;
    //解疑id
    private String theme_id;
    /**
     * Sits beside print_type and style_id as another opaque string identifier; nothing here
     * relates it to the other ids.
     */
    private String print_id;


    public String getMessage_category() {
        return message_category;
    }

    public void setMessage_category(String message_category) {
        this.message_category = message_category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public String getJpush_type() {
        return jpush_type;
    }

    public void setJpush_type(String jpush_type) {
        this.jpush_type = jpush_type;
    }

    /**
     * An int field defaults to 0, so an order type that was never set reads the same as a real
     * type 0.
     */
    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    /**
     * Same zero default as order_type: an unset goods type reads as 0.
     */
    public int getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getStyle_id() {
        return style_id;
    }

    public void setStyle_id(String style_id) {
        this.style_id = style_id;
    }

    public String getPrint_type() {
        return print_type;
    }

    public void setPrint_type(String print_type) {
        this.print_type = print_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCategory_type() {
        return category_type;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
    }

    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public String getPrint_id() {
        return print_id;
    }

    public void setPrint_id(String print_id) {
        this.print_id = print_id;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the two ints are printed bare. A null
        // string shows as the literal text null inside quotes, for example title='null'.
        return "MessageSecondList{" +
                "message_category='" + message_category + '\'' +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", push_time='" + push_time + '\'' +
                ", jpush_type='" + jpush_type + '\'' +
                ", order_type=" + order_type +
                ", order_sn='" + order_sn + '\'' +
                ", goods_type=" + goods_type +
                ", goods_sn='" + goods_sn + '\'' +
                ", style_id='" + style_id + '\'' +
                ", print_type='" + print_type + '\'' +
                ", url='" + url + '\'' +
                ", category_type='" + category_type + '\'' +
                ", theme_id='" + theme_id + '\'' +
                ", print_id='" + print_id + '\'' +
                '}';
    }
}
