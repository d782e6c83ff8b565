/*
 * Describes the newest available app build: its name, numeric code, download address and release
 * notes. The class comment's no-update cases rest on versionCode and downloadUrl, which have plain
 * accessors.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * Newest app version. versionCode 0 or an empty downloadUrl means no update.
 */
public class GetLastVersionInfo implements Serializable {
    private String versionName;
    /**
     * An int, so a missing value reads as 0, which the class comment counts as no update.
     */
    private int versionCode;
    /**
     * A downloadUrl that was never set is null, which differs from the empty string named in the
     * class comment, so a test for no update that checks only for empty would miss it.
     */
    private String downloadUrl;
    private String description;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
