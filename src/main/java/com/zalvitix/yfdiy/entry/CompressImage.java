/*
 * Pairs a project uid with a list of photo strings, and both can be read and written.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;
import java.util.List;

public class CompressImage implements Serializable {
    private String projectUid;
    /**
     * The setter keeps the caller's list rather than a copy, and the field is null until it is
     * set.
     */
    private List<String> photoList;

    public String getProjectUid() {
        return projectUid;
    }

    public void setProjectUid(String projectUid) {
        this.projectUid = projectUid;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }
}
