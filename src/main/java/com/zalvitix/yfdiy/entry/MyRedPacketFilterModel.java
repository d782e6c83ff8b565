/*
 * Mutable model for one red-packet row in a filter list. It holds the same eight string fields as
 * NewBonusListEntry plus a boolean open flag. Amounts and dates stay as unparsed text. Either the
 * full constructor or the setters fill it.
 */
package com.zalvitix.yfdiy.entry;

public class MyRedPacketFilterModel {
    public MyRedPacketFilterModel() {
    }

    /**
     * All eight data arguments are Strings, so passing them in the wrong order still compiles and
     * stores values under the wrong fields. Keep the parameter order in step with every caller.
     */
    public MyRedPacketFilterModel(boolean isOpen, String bonus_id, String bonus_sn, String type_name, String type_money, String use_start_date, String expired_time, String use_end_date, String bonus_des) {
        this.isOpen = isOpen;
        this.bonus_id = bonus_id;
        this.bonus_sn = bonus_sn;
        this.type_name = type_name;
        this.type_money = type_money;
        this.use_start_date = use_start_date;
        this.expired_time = expired_time;
        this.use_end_date = use_end_date;
        this.bonus_des = bonus_des;
    }

    /**
     * The only state not taken from bonus data. It starts false with the no-argument constructor
     * and is changed through setOpen.
     */
    private boolean isOpen;
    private String bonus_id;
    private String bonus_sn;
    private String type_name;
    /**
     * Kept as text. Any arithmetic or comparison on the amount needs the caller to parse it first.
     */
    private String type_money;
    private String use_start_date;
    private String expired_time;
    private String use_end_date;
    private String bonus_des;

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * The accessor pair is isOpen/setOpen rather than getIsOpen/setIsOpen, so the bean property is
     * named open.
     */
    public void setOpen(boolean open) {
        isOpen = open;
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
}
