package com.zalvitix.yfdiy.entry;

import java.io.Serializable;
import java.util.List;

/**
 * One theme of the home page: id is the theme_id of getMobileThemeProductList.
 */
public class ThemeGory implements Serializable {
    private String id;
    private String name;
    private List<Product_list> product_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Product_list> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<Product_list> product_list) {
        this.product_list = product_list;
    }

    /**
     * One goods of a theme: the same fields as CateGoryGoods.Goods_list.
     */
    public static class Product_list extends CateGoryGoods.Goods_list {
    }
}
