/*
 * Write-only request body pairing a token with a projectUid; with no getters, the values can be
 * read back only through reflection.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class ProjectUidToken implements Serializable {
    private String token;
    private String projectUid;

    public void setToken(String token) {
        this.token = token;
    }

    public void setProjectUid(String projectUid) {
        this.projectUid = projectUid;
    }
}
