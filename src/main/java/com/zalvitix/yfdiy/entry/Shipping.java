/*
 * Describes one shipping method as a serializable bean: id, name, description, code, a float fee,
 * and two boolean flags, support_cod and self_extract. Every field has an unchecked getter and
 * setter.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class Shipping implements Serializable {
    private int shipping_id;
    private String shipping_name;
    private String shipping_desc;
    private String shipping_code;
    /**
     * A float holds the nearest binary value, so a fee such as 0.1 is not exact, and summing many
     * fees can drift in the last digits.
     */
    private float shipping_fee;
    private boolean support_cod;
    private boolean self_extract;

    /**
     * Accessors follow bean naming on the underscore field names, so the derived property names
     * keep the underscores, for example shipping_id.
     */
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

    public String getShipping_code() {
        return shipping_code;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    public float getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(float shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public boolean isSupport_cod() {
        return support_cod;
    }

    public void setSupport_cod(boolean support_cod) {
        this.support_cod = support_cod;
    }

    public boolean isSelf_extract() {
        return self_extract;
    }

    public void setSelf_extract(boolean self_extract) {
        this.self_extract = self_extract;
    }

    /**
     * The fee prints through Float.toString, so a fee set to 10 appears as shipping_fee=10.0.
     */
    @Override
    public String toString() {
        return "Shipping{" +
                "shipping_id=" + shipping_id +
                ", shipping_name='" + shipping_name + '\'' +
                ", shipping_desc='" + shipping_desc + '\'' +
                ", shipping_fee=" + shipping_fee +
                ", support_cod=" + support_cod +
                ", self_extract=" + self_extract +
                '}';
    }
}
