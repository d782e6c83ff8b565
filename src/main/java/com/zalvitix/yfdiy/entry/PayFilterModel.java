/*
 * Mutable row model for a payment-method choice list. It holds the method's code, id, name, fee
 * and description, a balance flag, and two booleans for whether the row is selected and whether it
 * may be selected. Fields are filled through the all-argument constructor or the setters. No rule
 * between the flags is enforced.
 */
package com.zalvitix.yfdiy.entry;

public class PayFilterModel {
    /**
     * Changed independently of canSelected. setSelected accepts true even when canSelected is
     * false, so any such rule lives with the caller.
     */
    private boolean isSelected;
    private String pay_code;
    /**
     * Unlike the other identifiers this is an int, so an unset id reads as 0.
     */
    private int pay_id;
    private String pay_name;
    /**
     * The fee is text and must be parsed before any arithmetic.
     */
    private String pay_fee;
    private String pay_desc;
    /**
     * Declared public, so it can change without going through setBalance or isBalance.
     */
    public boolean balance;
    private boolean canSelected;

    public PayFilterModel() {
    }

    /**
     * The six leading values and the two trailing booleans are easy to swap by position. For
     * example, switching balance and canSelected compiles silently.
     */
    public PayFilterModel(boolean isSelected, String pay_code, int pay_id, String pay_name, String pay_fee, String pay_desc, boolean balance, boolean canSelected) {
        this.isSelected = isSelected;
        this.pay_code = pay_code;
        this.pay_id = pay_id;
        this.pay_name = pay_name;
        this.pay_fee = pay_fee;
        this.pay_desc = pay_desc;
        this.balance = balance;
        this.canSelected = canSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getPay_code() {
        return pay_code;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }

    public int getPay_id() {
        return pay_id;
    }

    public void setPay_id(int pay_id) {
        this.pay_id = pay_id;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getPay_fee() {
        return pay_fee;
    }

    public void setPay_fee(String pay_fee) {
        this.pay_fee = pay_fee;
    }

    public String getPay_desc() {
        return pay_desc;
    }

    public void setPay_desc(String pay_desc) {
        this.pay_desc = pay_desc;
    }

    public boolean isBalance() {
        return balance;
    }

    public void setBalance(boolean balance) {
        this.balance = balance;
    }

    public boolean isCanSelected() {
        return canSelected;
    }

    public void setCanSelected(boolean canSelected) {
        this.canSelected = canSelected;
    }
}
