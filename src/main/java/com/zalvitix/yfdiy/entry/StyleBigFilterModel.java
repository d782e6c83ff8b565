/*
 * Represents one top-level subject entry in a selectable filter list: label, id and alias strings
 * plus a selected flag. It has plain accessors and no validation.
 */
package com.zalvitix.yfdiy.entry;

/**
 * 样式大分类筛选
 */

public class StyleBigFilterModel {
    /**
     *是否被选中
     */
    private boolean isSelected;
    /**
     * 显示标签
     */
    private String subject_label;
    /**
     * 标签id
     */
    private String subject_id;
    /**
     * 标签别名
     */
    private String subject_alias;
    /**
     * isSelected is taken as a Boolean and unboxed into a boolean field, so passing null throws
     * NullPointerException here.
     */
    public StyleBigFilterModel(Boolean isSelected,String subject_label,String subject_id,String subject_alias){
        this.isSelected = isSelected;
        this.subject_label = subject_label;
        this.subject_id = subject_id;
        this.subject_alias = subject_alias;
    }
    /**
     * Leaves all three strings null and isSelected false.
     */
    public StyleBigFilterModel(){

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

    public String getSubject_label() {
        return subject_label;
    }

    public void setSubject_label(String subject_label) {
        this.subject_label = subject_label;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_alias() {
        return subject_alias;
    }

    public void setSubject_alias(String subject_alias) {
        this.subject_alias = subject_alias;
    }
}
