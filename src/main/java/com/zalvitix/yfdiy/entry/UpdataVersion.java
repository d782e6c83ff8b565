/*
 * Wraps one client_version string in a serializable bean. The version stays text, so nothing here
 * parses or compares versions.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class UpdataVersion implements Serializable{
    private String client_version;

    public String getClient_version() {
        return client_version;
    }

    public void setClient_version(String client_version) {
        this.client_version = client_version;
    }

    /**
     * An unset version prints as client_version='null'.
     */
    @Override
    public String toString() {
        return "UpdataVersion{" +
                "client_version='" + client_version + '\'' +
                '}';
    }
}
