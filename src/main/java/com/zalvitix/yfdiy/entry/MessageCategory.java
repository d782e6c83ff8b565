/*
 * One message category as listed: id, type, name, cover image, the latest message title and an
 * unread count. Every field is a string with a getter and a setter, so numeric use needs parsing.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * One message category. unread_count is a decimal string (it is parsed with Integer.parseInt).
 */
public class MessageCategory implements Serializable {
    private String message_category_id;
    /**
     * type is a free string with no fixed set of values in this class.
     */
    private String type;
    private String category_name;
    /**
     * Null or empty when the category has no cover image.
     */
    private String category_cover;
    private String last_message_title;
    /**
     * For example "3" parses to 3, but a null, empty or non-numeric value makes Integer.parseInt
     * throw NumberFormatException.
     */
    private String unread_count;

    public String getMessage_category_id() {
        return message_category_id;
    }

    public void setMessage_category_id(String message_category_id) {
        this.message_category_id = message_category_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_cover() {
        return category_cover;
    }

    public void setCategory_cover(String category_cover) {
        this.category_cover = category_cover;
    }

    public String getLast_message_title() {
        return last_message_title;
    }

    public void setLast_message_title(String last_message_title) {
        this.last_message_title = last_message_title;
    }

    public String getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(String unread_count) {
        this.unread_count = unread_count;
    }
}
