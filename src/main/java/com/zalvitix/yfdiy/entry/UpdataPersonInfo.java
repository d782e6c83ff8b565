/*
 * Mutable request bean with a token, a type and eight optional String values, each with a getter
 * and setter.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * modifyUserInfo request: type names the field being changed (nickname, mobile_phone, email, sex,
 * birthday, area); only that field is set, null fields are left out of the JSON.
 */
public class UpdataPersonInfo implements Serializable {
    private String token;
    /**
     * Free text to this class. Setting a value field without the matching type, or setting several
     * value fields at once, is not prevented here.
     */
    private String type;
    private String nickname;
    /**
     * mobile has a companion verification_code field, but the class does not tie them, so either
     * can be set alone.
     */
    private String mobile;
    private String verification_code;
    private String email;
    private String sex;
    /**
     * Any birthday text is accepted; no format is checked here.
     */
    private String birthday;
    /**
     * Region ids are Strings here, while SetConsignee and ShippingAddress hold ints, so values
     * from those need String.valueOf, e.g. 12 becomes "12".
     */
    private String province_id;
    private String city_id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerification_code() {
        return verification_code;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }
}
