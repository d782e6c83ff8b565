/*
 * Carries one selected product's identifiers, name, picture and three further String values as
 * plain fields with accessors and a toString that prints all eight fields.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * 商品选中模型
 * <br/><b>功能简述:</b>
 * 商品选中的实体
 * <br/><b>使用方法:</b>
 * 用于在关键字，商品分类返回搜索结果集合商品与商品关系尺寸，以及解释，名字等
 */
public class GoodsSelectMode implements Serializable{

    /**
     * id, goods_sn and products_sn are three separate identifiers; no link between them is
     * enforced here.
     */
    private String  id;     //商品id
    private String goods_sn;
    private String products_sn;     //商品货号
    private String name;    //商品名字
    private String goods_pic;   //图片
    /**
     * openType, projectUid and style_id are free Strings with no allowed values declared here, and
     * all are null until set.
     */
    private String openType;
    private String projectUid;
    private String style_id;


    /**
     * Accessors read and write the fields directly with no checks.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getProducts_sn() {
        return products_sn;
    }

    public void setProducts_sn(String products_sn) {
        this.products_sn = products_sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public void setGoods_pic(String goods_pic) {
        this.goods_pic = goods_pic;
    }

    public String getProjectUid() {
        return projectUid;
    }

    public void setProjectUid(String projectUid) {
        this.projectUid = projectUid;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getStyle_id() {
        return style_id;
    }

    public void setStyle_id(String style_id) {
        this.style_id = style_id;
    }


    /**
     * Every field prints in single quotes, so an unset one appears as name='null'.
     */
    @Override
    public String toString() {
        return "GoodsSelectMode{" +
                "id='" + id + '\'' +
                ", goods_sn='" + goods_sn + '\'' +
                ", products_sn='" + products_sn + '\'' +
                ", name='" + name + '\'' +
                ", goods_pic='" + goods_pic + '\'' +
                ", openType='" + openType + '\'' +
                ", projectUid='" + projectUid + '\'' +
                ", style_id='" + style_id + '\'' +
                '}';
    }
}
