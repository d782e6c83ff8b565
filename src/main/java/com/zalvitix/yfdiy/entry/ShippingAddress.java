/*
 * Mutable bean for one saved address, with a getter and setter per field, holding both numeric
 * region ids and their display names.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * One saved delivery address. province, city and district are region ids; the *_name fields are
 * shown. default_selected "1" marks the default address.
 */
public class ShippingAddress implements Serializable {
    /**
     * The only camelCase field; it is an int that reads 0 when not filled.
     */
    private int addressId;
    private String consignee;
    private String mobile;
    /**
     * Ids and names are separate fields, so changing a region id with setProvince leaves
     * province_name unchanged; both must be updated together to stay consistent.
     */
    private int province;
    private int city;
    private int district;
    /**
     * ShippingAddressFilterModel carries over only these name fields and the text fields, not
     * addressId or the numeric ids.
     */
    private String province_name;
    private String city_name;
    private String district_name;
    private String address;
    /**
     * A String, so tests use equals, and "1".equals(null) is false for an unfilled address.
     */
    private String default_selected;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDefault_selected() {
        return default_selected;
    }

    public void setDefault_selected(String default_selected) {
        this.default_selected = default_selected;
    }
}
