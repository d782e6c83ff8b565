/*
 * Serializable pricing data: one float discount plus a list of per-item entries. Each entry holds
 * an id, a name and its own discount as text. Both levels expose plain accessors and a toString.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;
import java.util.List;

public class PreferentialPrice implements Serializable {

    /**
     * Held as a float, while each item's goods_discount is a string, so the two levels need
     * different handling when compared.
     */
    private float discount;
    /**
     * The setter stores the caller's list reference directly, and the list may be null.
     */
    private List<Price_list> list;

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public List<Price_list> getList() {
        return list;
    }

    public void setList(List<Price_list> list) {
        this.list = list;
    }

    /**
     * Wraps the float discount in quotes as if it were text, giving for example discount='0.8'. A
     * null list prints as list=null.
     */
    @Override
    public String toString() {
        return "PreferentialPrice{" +
                "discount='" + discount + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing PreferentialPrice and is
     * created with outer.new Price_list(). When serialized, it carries that enclosing object with
     * it.
     */
    public class Price_list implements Serializable{
        private String goods_discount;
        private String id;
        private String name;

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

        public String getGoods_discount() {
            return goods_discount;
        }

        public void setGoods_discount(String goods_discount) {
            this.goods_discount = goods_discount;
        }

        /**
         * Prints id and name before goods_discount, which differs from the order the fields are
         * declared in.
         */
        @Override
        public String toString() {
            return "Price_list{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", goods_discount='" + goods_discount + '\'' +
                    '}';
        }
    }
}
