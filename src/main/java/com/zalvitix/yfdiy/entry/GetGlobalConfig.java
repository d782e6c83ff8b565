/*
 * Request for the global configuration. It carries a status string and the client version.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * getGlobalConfig request: status "zalvitix_www", or "zalvitix_test" for the hidden server switch.
 */
public class GetGlobalConfig implements Serializable {
    private String status;
    /**
     * Null unless set, and stored as free text with no version parsing.
     */
    private String client_version;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClient_version() {
        return client_version;
    }

    public void setClient_version(String client_version) {
        this.client_version = client_version;
    }
}
