/*
 * Read-only line item of an order: name, price, quantity, amount, DIY project details, statuses
 * and a list of chosen spec name/value pairs. Only getters exist and no constructor sets anything,
 * so values can arrive only through reflection or Java deserialization. An unfilled object returns
 * null from each String getter and false from isIs_diy_project.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;
import java.util.List;

public class OrderGoodsList implements Serializable {
    private String goods_name;
    /**
     * Price, number and amount are Strings, so arithmetic needs parsing first, e.g. new
     * BigDecimal("12.50"), with a null check before it.
     */
    private String goods_price;
    private String goods_number;
    private String goods_amount;
    private String goods_class;
    private String blank_leaving_count;
    private String cover_name;
    private boolean is_diy_project;
    private String prj_name;
    private String prj_uid;
    private String preview_url;
    private String share_url;
    private String pay_status;
    private String is_first_buy;
    private String first_buy_prj_status;
    private String project_status;
    /**
     * Null when not filled; each entry pairs a spec_name with a spec_value_name.
     */
    private List<Spec_list> spec_list;

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public String getGoods_class() {
        return goods_class;
    }

    public String getBlank_leaving_count() {
        return blank_leaving_count;
    }

    public String getCover_name() {
        return cover_name;
    }

    public boolean isIs_diy_project() {
        return is_diy_project;
    }

    public String getPrj_name() {
        return prj_name;
    }

    public String getPrj_uid() {
        return prj_uid;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getPay_status() {
        return pay_status;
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

    public List<Spec_list> getSpec_list() {
        return spec_list;
    }

    /**
     * Static and Serializable, so spec_list elements can be written together with the enclosing
     * line item by Java serialization.
     */
    public static class Spec_list implements Serializable {
        private String spec_name;
        private String spec_value_name;

        public String getSpec_name() {
            return spec_name;
        }

        public String getSpec_value_name() {
            return spec_value_name;
        }
    }
}
