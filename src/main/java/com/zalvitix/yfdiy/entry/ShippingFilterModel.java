/*
 * Holds one shipping option for a selectable list: code, id, name, description and a float fee,
 * plus an isSelected flag. An instance is built either empty or through the six-argument
 * constructor. No equals, hashCode or toString is defined, so instances compare by identity and
 * print in the default Object form.
 */
package com.zalvitix.yfdiy.entry;

public class ShippingFilterModel {

    /**
     * 是否被选择
     */
    private boolean isSelected;
    /**
     * 配送标识
     */
    private String shipping_code;
    /**
     * 配送id
     */
    private int shipping_id;
    /**
     * 配送名称
     */
    private String shipping_name;
    /**
     * 配送说明
     */
    private String shipping_desc;
    /**
     * 配送费用
     */
    private float shipping_fee;

    /**
     * Leaves the strings null, shipping_id at 0, the fee at 0.0 and isSelected false.
     */
    public ShippingFilterModel() {
    }

    /**
     * The argument order is flag, code, id, name, description, fee. The three String parameters
     * are not adjacent except name and description, and swapping those two still compiles.
     */
    public ShippingFilterModel(boolean isSelected, String shipping_code, int shipping_id, String shipping_name, String shipping_desc, float shipping_fee) {
        this.isSelected = isSelected;
        this.shipping_code = shipping_code;
        this.shipping_id = shipping_id;
        this.shipping_name = shipping_name;
        this.shipping_desc = shipping_desc;
        this.shipping_fee = shipping_fee;
    }

    /**
     * The isSelected()/setSelected pair gives the bean property name selected, while the field
     * itself is named isSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    public int getShipping_id() {
        return shipping_id;
    }

    public void setShipping_id(int shipping_id) {
        this.shipping_id = shipping_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getShipping_desc() {
        return shipping_desc;
    }

    public void setShipping_desc(String shipping_desc) {
        this.shipping_desc = shipping_desc;
    }

    public float getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(float shipping_fee) {
        this.shipping_fee = shipping_fee;
    }
}
