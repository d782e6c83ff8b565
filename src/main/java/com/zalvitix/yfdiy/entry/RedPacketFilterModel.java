/*
 * Describes one bonus row in a selectable list: its number, id, name, expiry, fee and description,
 * plus an isOpen flag and an available flag. An instance is either built empty and filled by
 * setters or built at once by the eight-argument constructor. No method checks or converts any
 * value.
 */
package com.zalvitix.yfdiy.entry;

public class RedPacketFilterModel {

    /**
     * 选择
     */
    private boolean isOpen;
    /**
     * 红包编号
     */
    private String bonus_sn;
    /**
     * 红包id
     */
    private int bonus_id;
    /**
     * 红包名
     */
    private String bonus_name;
    /**
     * 红包过期时间
     */
    private String expired_time;
    /**
     * 红包金额
     */
    private String bonus_fee;
    /**
     * 可使用
     */
    private boolean available;
    /**
     * 适用期限描述
     */
    private String bonus_des;

    /**
     * Leaves every string null, bonus_id at 0 and both flags false until the setters run.
     */
    public RedPacketFilterModel() {
    }

    /**
     * Arguments are copied in declared order. Because expired_time and bonus_fee are strings, any
     * time or amount format passes through unchanged. Swapping two adjacent String arguments still
     * compiles.
     */
    public RedPacketFilterModel(boolean isOpen, String bonus_sn, int bonus_id, String bonus_name, String expired_time, String bonus_fee, boolean available, String bonus_des) {
        this.isOpen = isOpen;
        this.bonus_sn = bonus_sn;
        this.bonus_id = bonus_id;
        this.bonus_name = bonus_name;
        this.expired_time = expired_time;
        this.bonus_fee = bonus_fee;
        this.available = available;
        this.bonus_des = bonus_des;
    }

    /**
     * The isOpen()/setOpen pair gives the bean property name open, while the field itself is named
     * isOpen.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getBonus_sn() {
        return bonus_sn;
    }

    public void setBonus_sn(String bonus_sn) {
        this.bonus_sn = bonus_sn;
    }

    public int getBonus_id() {
        return bonus_id;
    }

    public void setBonus_id(int bonus_id) {
        this.bonus_id = bonus_id;
    }

    public String getBonus_name() {
        return bonus_name;
    }

    public void setBonus_name(String bonus_name) {
        this.bonus_name = bonus_name;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    public String getBonus_fee() {
        return bonus_fee;
    }

    public void setBonus_fee(String bonus_fee) {
        this.bonus_fee = bonus_fee;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getBonus_des() {
        return bonus_des;
    }

    public void setBonus_des(String bonus_des) {
        this.bonus_des = bonus_des;
    }
}
