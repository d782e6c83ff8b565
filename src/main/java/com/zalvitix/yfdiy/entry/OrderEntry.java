/*
 * Read-only order details: serial, time, status codes, amounts, and nested address, shipping,
 * payment, bonus and goods-list parts. There are getters but no setters, so the fields are filled
 * only from outside the normal accessors. Each nested part is null when absent.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;
import java.util.List;

/**
 * getOrder(flag 24)返回的订单详情。
 */
public class OrderEntry implements Serializable {
    private String order_sn;
    /**
     * An unparsed string.
     */
    private String add_time;
    private String order_status_desc;
    private String invoice_no;
    /**
     * order_status, pay_status and shipping_status are raw code strings kept apart from the
     * readable order_status_desc.
     */
    private String order_status;
    private String pay_status;
    private String shipping_status;
    /**
     * goods_amount, order_amount and discount are strings, so any arithmetic on them needs parsing
     * first, and an empty value would fail to parse.
     */
    private String goods_amount;
    private String order_amount;
    private String discount;
    /**
     * Any nested object may be null, and callers must check before reading its fields.
     */
    private Delivery_address delivery_address;
    /**
     * The field is named shipping but its type is Order_shipping; the getter follows the field
     * name.
     */
    private Order_shipping shipping;
    private Payment payment;
    private CheckBonusEntry bonus;
    /**
     * Null or empty when the order has no goods lines.
     */
    private List<OrderGoodsList> order_goods_list;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getOrder_status_desc() {
        return order_status_desc;
    }

    public String getInvoice_no() {
        return invoice_no;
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

    public String getGoods_amount() {
        return goods_amount;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getDiscount() {
        return discount;
    }

    public Delivery_address getDelivery_address() {
        return delivery_address;
    }

    public Order_shipping getShipping() {
        return shipping;
    }

    public Payment getPayment() {
        return payment;
    }

    public CheckBonusEntry getBonus() {
        return bonus;
    }

    public List<OrderGoodsList> getOrder_goods_list() {
        return order_goods_list;
    }

    /**
     * Read-only address snapshot: consignee, mobile, province, city, district and street line,
     * each kept as a separate string.
     */
    public static class Delivery_address implements Serializable {
        private String consignee;
        private String mobile;
        private String province;
        private String city;
        private String district;
        private String address;

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * Read-only shipping method name and fee.
     */
    public static class Order_shipping implements Serializable {
        private String shipping_name;
        /**
         * The fee is a string, so it needs parsing before any arithmetic.
         */
        private String shipping_fee;

        public String getShipping_name() {
            return shipping_name;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }
    }
}
