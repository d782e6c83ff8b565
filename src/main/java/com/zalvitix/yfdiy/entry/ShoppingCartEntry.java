/*
 * Models a shopping cart as a list of line items plus one totals object, all held in public fields
 * with no accessors. Each line item carries its own list of spec entries, and every level
 * overrides toString, so printing the cart prints the whole nested tree. Total, Cart_list and
 * Spec_list are non-static inner classes, so each instance is tied to an enclosing instance.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车中数据
 */

public class ShoppingCartEntry implements Serializable {
    /**
     * Both fields are public and may be null. String concatenation prints a missing list or total
     * as null instead of throwing.
     */
    public List<Cart_list> cart_list;
    public Total total;

    @Override
    public String toString() {
        return "ShoppingCartEntry{" +
                "cart_list=" + cart_list +
                ", total=" + total +
                '}';
    }

    /**
     * As an inner class, a Total is created as cart.new Total(). Serializing a Total also writes
     * the enclosing ShoppingCartEntry it refers to.
     */
    public class Total implements Serializable {
        public float price;
        public float amount;
        /**
         * price, amount and derate are stored independently; this class never derives one from the
         * others.
         */
        public float derate; //优惠金额

        @Override
        public String toString() {
            return "Total{" +
                    "price=" + price +
                    ", amount=" + amount +
                    ", derate=" + derate +
                    '}';
        }
    }

    /**
     * One cart line as an inner class of the cart, so creating one needs an existing
     * ShoppingCartEntry.
     */
    public class Cart_list implements Serializable {
        public int id;
        public int goods_id;
        public String products_sn; //产品编号
        public String goodClass;
        public String projectUid;
        public String project_name; //项目名称
        /**
         * num, shop_price, total_shop_price and total_discount_price are set independently.
         * Nothing here checks that a total equals num times shop_price; for example, num 2 with
         * shop_price 5 could sit beside any total.
         */
        public int num;
        public float shop_price;
        public float total_shop_price; //底价总金额
        public float total_discount_price; //折扣后总金额
        public String goods_name; //产品名称
        public String pic_url; //项目图
        public List<Spec_list> spec_list;
        /**
         * blank_leaving_count and first_buy are strings, so a count or a yes/no value arrives as
         * text and must be parsed before use.
         */
        public String blank_leaving_count; //余白数量
        public String preview_url; //预览图
        public String first_buy; //是否首次购买项目

        @Override
        public String toString() {
            return "Cart_list{" +
                    "id=" + id +
                    ", goods_id=" + goods_id +
                    ", products_sn='" + products_sn + '\'' +
                    ", goodClass='" + goodClass + '\'' +
                    ", projectUid='" + projectUid + '\'' +
                    ", project_name='" + project_name + '\'' +
                    ", num=" + num +
                    ", shop_price=" + shop_price +
                    ", total_shop_price=" + total_shop_price +
                    ", total_discount_price=" + total_discount_price +
                    ", goods_name='" + goods_name + '\'' +
                    ", pic_url='" + pic_url + '\'' +
                    ", spec_list=" + spec_list +
                    ", blank_leaving_count='" + blank_leaving_count + '\'' +
                    ", preview_url='" + preview_url + '\'' +
                    ", first_buy='" + first_buy + '\'' +
                    '}';
        }

        /**
         * Nested two levels deep, so each Spec_list holds a reference to its Cart_list, which in
         * turn holds one to the ShoppingCartEntry.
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
    }
}
