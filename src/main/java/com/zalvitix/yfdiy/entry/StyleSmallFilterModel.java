/*
 * Represents one style in a selectable filter list, plus a selected flag. It carries the same id,
 * label, alias, preview url and photo-count strings as the innermost entries of the style tree.
 * There is no validation and no equals, so instances compare by identity.
 */
package com.zalvitix.yfdiy.entry;

/**
 * 样式小分类筛选
 */

public class StyleSmallFilterModel {

    /**
     *是否被选中
     */
    private boolean isSelected;
    /**
     * 标签id
     */
    private String style_id;
    /**
     * 显示标签
     */
    private String style_label;
    /**
     * 标签别名
     */
    private String style_alias;
    /**
     * 预览图
     */
    private String brief_url;
    /**
     * 产品图片数量
     */
    private String product_photo_num;

    /**
     * isSelected is taken as a Boolean and unboxed, so passing null throws NullPointerException.
     * The five remaining parameters are all String, so passing them in the wrong order still
     * compiles.
     */
    public StyleSmallFilterModel(Boolean isSelected,String style_id,String style_label,String style_alias,String brief_url,String product_photo_num){
        this.isSelected = isSelected;
        this.style_id = style_id;
        this.style_label = style_label;
        this.style_alias = style_alias;
        this.brief_url = brief_url;
        this.product_photo_num = product_photo_num;
    }
    /**
     * Leaves every string null and isSelected false.
     */
    public StyleSmallFilterModel(){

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

    public String getStyle_id() {
        return style_id;
    }

    public void setStyle_id(String style_id) {
        this.style_id = style_id;
    }

    public String getStyle_label() {
        return style_label;
    }

    public void setStyle_label(String style_label) {
        this.style_label = style_label;
    }

    public String getStyle_alias() {
        return style_alias;
    }

    public void setStyle_alias(String style_alias) {
        this.style_alias = style_alias;
    }

    public String getBrief_url() {
        return brief_url;
    }

    public void setBrief_url(String brief_url) {
        this.brief_url = brief_url;
    }

    /**
     * The photo count is kept as text, so it must be parsed before any arithmetic, and a
     * non-numeric value passes through unchecked.
     */
    public String getProduct_photo_num() {
        return product_photo_num;
    }

    public void setProduct_photo_num(String product_photo_num) {
        this.product_photo_num = product_photo_num;
    }
}
