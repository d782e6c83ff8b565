/*
 * Mutable bean of the user's profile values, almost all Strings, each with a getter and setter.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * The user's profile. birthday "0000-00-00" and sex ""/"0" mean unset; sex "1" is male.
 */
public class UserInfo implements Serializable {
    private String userName;
    /**
     * A String, so amounts need parsing before arithmetic, e.g. new BigDecimal("12.50"), which
     * throws NullPointerException on null.
     */
    private String userMoney;
    private String user_id;
    private String mobile_phone;
    private String avatar;
    /**
     * The only int field; it reads 0 when not filled, the same as an explicit zero.
     */
    private int unread_message_count;
    private String nickname;
    private String email;
    /**
     * A single String, while UpdataPersonInfo sends province_id and city_id separately.
     */
    private String region;
    /**
     * A String compared by value. A null check alone cannot detect an unset birthday, because the
     * unset form is non-empty text.
     */
    private String birthday;
    /**
     * Unset has two forms, so compare with equals against each. Calling sex.equals(...) on null
     * throws, while "1".equals(sex) returns false.
     */
    private String sex;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUnread_message_count() {
        return unread_message_count;
    }

    public void setUnread_message_count(int unread_message_count) {
        this.unread_message_count = unread_message_count;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
