/*
 * One page of a goods list: the page's items plus the current page number and the total page
 * count, from which a caller can tell whether more pages remain. Goods_list is the item type. Each
 * item can in turn hold a list of further Goods_list items, so the structure nests to any depth.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;
import java.util.List;

/**
 * One page of goods (category, theme or search list).
 */
public class CateGoryGoods implements Serializable {
    private List<Goods_list> goods_list;
    private int page;
    /**
     * When page equals total_page, the last page has been loaded; both are 0 on a new object.
     */
    private int total_page;

    public List<Goods_list> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<Goods_list> goods_list) {
        this.goods_list = goods_list;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    /**
     * One goods. A discount_price of 0 or equal to shop_price means no discount.
     */
    public static class Goods_list implements Serializable {
        private String goods_no;
        private String style_id;
        private String name;
        private String pic_url;
        private float shop_price;
        /**
         * Prices are floats; e.g. shop_price 59.9 with discount_price 49.9 is a discount, while
         * 59.9 with 59.9, or with 0, is not.
         */
        private float discount_price;
        /**
         * Nested goods of the same type; null unless set, so callers must check before iterating.
         */
        private List<Goods_list> goods;

        public String getGoods_no() {
            return goods_no;
        }

        public void setGoods_no(String goods_no) {
            this.goods_no = goods_no;
        }

        public String getStyle_id() {
            return style_id;
        }

        public void setStyle_id(String style_id) {
            this.style_id = style_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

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

        public List<Goods_list> getGoods() {
            return goods;
        }

        public void setGoods(List<Goods_list> goods) {
            this.goods = goods;
        }
    }
}
