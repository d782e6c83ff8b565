/*
 * Mutable request bean for saving an address: token, action type, address id, consignee name, four
 * region ids, street address, mobile and a defaultSelected string.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * Adds (actionType "add") or updates ("update", with addressId) an address. Region ids are ints.
 */
public class SetConsignee implements Serializable {
    private String token;
    /**
     * Free text; this class does not check its value.
     */
    private String actionType;
    /**
     * An int that stays 0 when not set, so an add request sends addressId 0 unless the caller sets
     * it.
     */
    private int addressId;
    private String consignee;
    /**
     * Region ids are ints that default to 0, unlike the String province_id and city_id of
     * UpdataPersonInfo. ShippingAddress uses the same int types, so its province, city and
     * district copy across without parsing.
     */
    private int country;
    private int province;
    private int city;
    private int district;
    private String address;
    private String mobile;
    /**
     * A String, not a boolean, matching ShippingAddress.default_selected, so the value can be
     * copied from there directly.
     */
    private String defaultSelected;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getDistrict() {
        return district;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(String defaultSelected) {
        this.defaultSelected = defaultSelected;
    }
}
