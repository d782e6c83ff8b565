/*
 * Read-only record of one red packet. With no setters or constructor arguments, its values must
 * come from outside this class; until then the strings are null, bonus_id is 0 and available is
 * false.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * getBonusList(flag 14, 15)返回的红包。type_name、type_money 供红包列表的适配器显示。
 */
public class BonusListEntry implements Serializable {
    private int bonus_id;
    private String bonus_sn;
    private String bonus_name;
    /**
     * Amounts are kept as strings, so any arithmetic needs parsing first.
     */
    private String bonus_fee;
    private String expired_time;
    private String bonus_des;
    private boolean available;
    private String type_name;
    private String type_money;

    public int getBonus_id() {
        return bonus_id;
    }

    public String getBonus_sn() {
        return bonus_sn;
    }

    public String getBonus_name() {
        return bonus_name;
    }

    public String getBonus_fee() {
        return bonus_fee;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public String getBonus_des() {
        return bonus_des;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getType_name() {
        return type_name;
    }

    public String getType_money() {
        return type_money;
    }
}
