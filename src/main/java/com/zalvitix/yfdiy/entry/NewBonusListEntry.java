/*
 * Serializable data holder for one red-packet (bonus) record, described field by field below.
 * Amounts, start dates, expiry times and end dates are all stored as strings without parsing or
 * validation. toString prints every field for logging.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class NewBonusListEntry implements Serializable{
    //红包表ID
    private String bonus_id;
    //红包领取编号
    private String bonus_sn;
    //红包类型名称
    private String type_name;
    //红包金额
    private String type_money;
    //红包使用开始日期
    private String use_start_date;
    //红包过期的时间
    private String expired_time;
    //红包使用期限
    private String use_end_date;
    //红包描述
    private String bonus_des;

    /**
     * Leaves every field null. The setters are the only way to fill an instance.
     */
    public NewBonusListEntry() {
    }

    public String getBonus_id() {
        return bonus_id;
    }

    public void setBonus_id(String bonus_id) {
        this.bonus_id = bonus_id;
    }

    public String getBonus_sn() {
        return bonus_sn;
    }

    public void setBonus_sn(String bonus_sn) {
        this.bonus_sn = bonus_sn;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    /**
     * The amount stays a string, so "10" and "10.00" are distinct values here and any sum or
     * comparison needs parsing first.
     */
    public String getType_money() {
        return type_money;
    }

    public void setType_money(String type_money) {
        this.type_money = type_money;
    }

    public String getUse_start_date() {
        return use_start_date;
    }

    public void setUse_start_date(String use_start_date) {
        this.use_start_date = use_start_date;
    }

    /**
     * Kept separate from use_end_date. The two can hold different values, and nothing here checks
     * one against the other.
     */
    public String getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    public String getUse_end_date() {
        return use_end_date;
    }

    public void setUse_end_date(String use_end_date) {
        this.use_end_date = use_end_date;
    }

    public String getBonus_des() {
        return bonus_des;
    }

    public void setBonus_des(String bonus_des) {
        this.bonus_des = bonus_des;
    }

    /**
     * Each field is printed in single quotes, with null shown as 'null'.
     */
    @Override
    public String toString() {
        return "NewBonusListEntry{" +
                "bonus_id='" + bonus_id + '\'' +
                ", bonus_sn='" + bonus_sn + '\'' +
                ", type_name='" + type_name + '\'' +
                ", type_money='" + type_money + '\'' +
                ", use_start_date='" + use_start_date + '\'' +
                ", expired_time='" + expired_time + '\'' +
                ", use_end_date='" + use_end_date + '\'' +
                ", bonus_des='" + bonus_des + '\'' +
                '}';
    }
}
