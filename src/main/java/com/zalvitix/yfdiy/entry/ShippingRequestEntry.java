/*
 * Bundles a token, an address id and a project uid for one shipping request. It has plain
 * accessors and a toString that prints all three.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class ShippingRequestEntry implements Serializable {
    private String token;
    /**
     * addressId is an int, so an entry whose id was never set reads as 0 rather than null.
     */
    private int addressId;
    private String projectUid;

    public String getProjectUid() {
        return projectUid;
    }

    public void setProjectUid(String projectUid) {
        this.projectUid = projectUid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    @Override
    public String toString() {
        return "ShippingRequestEntry{" +
                "token='" + token + '\'' +
                ", addressId=" + addressId +
                ", projectUid='" + projectUid + '\'' +
                '}';
    }
}
