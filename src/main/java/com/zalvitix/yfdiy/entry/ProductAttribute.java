/*
 * Mutable bean for the prices and numbers of one chosen spec combination, with a getter and setter
 * for each field.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * Price and product number of the chosen specs. products_sn starts with "<goods_sn>-".
 */
public class ProductAttribute implements Serializable {
    /**
     * Prices are floats, which cannot hold most decimals exactly. 19.99f is stored as about
     * 19.98999977, so display needs two-decimal formatting, and sums of many float prices drift.
     */
    private float shop_price;
    private float discount_price;
    private String products_sn;
    private String goods_sn;
    private String name;
    /**
     * A String even though it names a count; Integer.parseInt throws NumberFormatException on null
     * or non-numeric text.
     */
    private String product_photo_num;

    public float getShop_price() {
        return shop_price;
    }

    public void setShop_price(float shop_price) {
        this.shop_price = shop_price;
    }

    public float getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(float discount_price) {
        this.discount_price = discount_price;
    }

    public String getProducts_sn() {
        return products_sn;
    }

    public void setProducts_sn(String products_sn) {
        this.products_sn = products_sn;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProduct_photo_num() {
        return product_photo_num;
    }

    public void setProduct_photo_num(String product_photo_num) {
        this.product_photo_num = product_photo_num;
    }
}
