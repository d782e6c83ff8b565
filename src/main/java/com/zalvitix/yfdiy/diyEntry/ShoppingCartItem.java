/*
 * Serializable cart line with public fields for goods id, product serial, project uid and name,
 * quantity, price, picture url and a list of chosen specifications. Each specification is printed
 * by its own toString inside the item's toString.
 */
package com.zalvitix.yfdiy.diyEntry;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartItem implements Serializable {

    public int id;
    public int goods_id;
    public String products_sn;
    public String goodClass;
    public String projectUid;
    public String project_name;
    public List<Spec_list> spec_list;

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing
     * ShoppingCartItem, and Java serialization writes that item along with it; a Spec_list can
     * only be built from an item instance.
     */
    public class Spec_list implements Serializable {
        public String spec_id;
        public String spec_name;
        public String spec_value_id;
        public String spec_value_name;

        @Override
        public String toString() {
            return "Spec_list{" +
                    "spec_id='" + spec_id + '\'' +
                    ", spec_name='" + spec_name + '\'' +
                    ", spec_value_id='" + spec_value_id + '\'' +
                    ", spec_value_name='" + spec_value_name + '\'' +
                    '}';
        }
    }

    /**
     * These fields belong to ShoppingCartItem itself, not to Spec_list.
     */
    public int num;
    public float shop_price;
    public String goods_name;
    public String pic_url;

    @Override
    public String toString() {
        return "ShoppingCartItem{" +
                "id=" + id +
                ", goods_id=" + goods_id +
                ", products_sn='" + products_sn + '\'' +
                ", goodClass='" + goodClass + '\'' +
                ", projectUid='" + projectUid + '\'' +
                ", project_name='" + project_name + '\'' +
                ", num=" + num +
                ", shop_price=" + shop_price +
                ", goods_name='" + goods_name + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", spec_list=" + spec_list +
                '}';
    }
}
