/*
 * Mutable row for one selectable product spec value: a selected flag plus the value's id and name,
 * with plain accessors.
 */
package com.zalvitix.yfdiy.entry;

public class ProductAttributeFilterModel {
    private boolean isSelected;
    private String spec_value_id;
    private String spec_value_name;

    /**
     * isSelected is a boxed Boolean that is unboxed into the primitive field, so passing null
     * throws a NullPointerException.
     */
    public ProductAttributeFilterModel(Boolean isSelected, String spec_value_id, String spec_value_name) {
        this.isSelected = isSelected;
        this.spec_value_id = spec_value_id;
        this.spec_value_name = spec_value_name;
    }

    /**
     * Leaves the row unselected, with both strings null.
     */
    public ProductAttributeFilterModel() {
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getSpec_value_id() {
        return spec_value_id;
    }

    public void setSpec_value_id(String spec_value_id) {
        this.spec_value_id = spec_value_id;
    }

    public String getSpec_value_name() {
        return spec_value_name;
    }

    public void setSpec_value_name(String spec_value_name) {
        this.spec_value_name = spec_value_name;
    }
}
