/*
 * Holds one goods comment: the author's name and avatar, when it was posted, its text, and any
 * attached pictures. Every field has a plain getter and setter, and nothing is validated or
 * converted on the way in or out.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;
import java.util.List;

/**
 * One goods comment. add_time is "date time"; images are absolute URLs.
 */
public class CommentList implements Serializable {
    private String username;
    /**
     * Stored as one unparsed string, so callers that need the date or the time must split or parse
     * it themselves.
     */
    private String add_time;
    private String content;
    private String avatar;
    /**
     * Null until set; the setter stores the caller's list reference, so later changes to that list
     * show through this object.
     */
    private List<String> images;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
