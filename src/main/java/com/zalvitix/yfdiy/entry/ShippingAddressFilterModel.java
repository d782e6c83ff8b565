/*
 * Mutable display bean holding a selected flag plus consignee, mobile, region names and street
 * address.
 */
package com.zalvitix.yfdiy.entry;

/**
 * A selectable copy of an address for ShippingAddressListAdapter. It is not Serializable.
 */
public class ShippingAddressFilterModel {
    /**
     * The field is named isSelected but is exposed as isSelected()/setSelected(), so the bean
     * property is "selected"; it is false until set.
     */
    private boolean isSelected;
    /**
     * No addressId or region ids are kept, so a selected row cannot be matched to a
     * ShippingAddress by id from this object alone. A caller must keep list positions or another
     * reference in step.
     */
    private String consignee;
    private String mobile;
    private String province_name;
    private String city_name;
    private String district_name;
    private String address;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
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
}
