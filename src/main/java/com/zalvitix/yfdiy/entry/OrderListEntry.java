/*
 * Nested read-only view of order data. The outer object holds a list of OrderList records plus two
 * page counters; each OrderList holds amount and status strings plus a goods_list; each Goods_list
 * describes one purchased item. All three classes are static nested and Serializable and have only
 * getters, so their values arrive through reflection or deserialization.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;
import java.util.List;

/**
 * getOrderList(flag 16, 17, 18, 29, 30)返回的一页订单。
 */
public class OrderListEntry implements Serializable {
    /**
     * Null until filled.
     */
    private List<OrderList> orderList;
    /**
     * Plain ints, so an absent value reads 0. A load-more check of current_page < total_page then
     * gives 0 < 0, which is false; with current_page 2 and total_page 3 the same check is true.
     */
    private int current_page;
    private int total_page;

    public List<OrderList> getOrderList() {
        return orderList;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public static class OrderList implements Serializable {
        private String order_id;
        private String order_sn;
        private String add_time;
        /**
         * The amount and the three status fields are Strings, so comparisons must use equals
         * rather than ==.
         */
        private String order_amount;
        private String order_status;
        private String pay_status;
        private String shipping_status;
        private List<Goods_list> goods_list;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getShipping_status() {
            return shipping_status;
        }

        public List<Goods_list> getGoods_list() {
            return goods_list;
        }

        /**
         * Close to OrderGoodsList, but it has goods_id, a single goods_attr string and goods_cover
         * where OrderGoodsList has a spec list and cover_name. It uses project_name/project_uid
         * where OrderGoodsList uses prj_name/prj_uid.
         */
        public static class Goods_list implements Serializable {
            private String goods_id;
            private String goods_name;
            private String goods_attr;
            private String goods_cover;
            private String goods_price;
            private String goods_number;
            private String project_name;
            private String project_uid;
            private String preview_url;
            private String share_url;
            /**
             * A boolean here, while is_first_buy and the status fields stay Strings.
             */
            private boolean is_diy_project;
            private String is_first_buy;
            private String first_buy_prj_status;
            private String project_status;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_attr() {
                return goods_attr;
            }

            public String getGoods_cover() {
                return goods_cover;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public String getProject_name() {
                return project_name;
            }

            public String getProject_uid() {
                return project_uid;
            }

            public String getPreview_url() {
                return preview_url;
            }

            public String getShare_url() {
                return share_url;
            }

            public boolean isIs_diy_project() {
                return is_diy_project;
            }

            public String getIs_first_buy() {
                return is_first_buy;
            }

            public String getFirst_buy_prj_status() {
                return first_buy_prj_status;
            }

            public String getProject_status() {
                return project_status;
            }
        }
    }
}
