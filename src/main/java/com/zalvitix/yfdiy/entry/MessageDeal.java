/*
 * Carries the three values shared by the message requests. Each one is null until it is set.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * Token, category and message id for the message list and status queries.
 */
public class MessageDeal implements Serializable {
    private String token;
    /**
     * message_category and message_id are strings, so ids are passed along without numeric
     * conversion.
     */
    private String message_category;
    private String message_id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMessage_category() {
        return message_category;
    }

    public void setMessage_category(String message_category) {
        this.message_category = message_category;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }
}
