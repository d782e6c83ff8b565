/*
 * Generic mutable envelope of an int code, a message and a payload of type T, with a setter for
 * each.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * The server's envelope {code, message, data}: code 0 is success, -1003 an expired session.
 */
public class Result<T> implements Serializable {
    private int code;
    private String message;
    private T data;

    /**
     * Leaves code at 0 and message and data null until the setters run.
     */
    public Result() {
    }

    /**
     * Sets all three fields at once, e.g. new Result<>(0, "ok", list).
     */
    public Result(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
