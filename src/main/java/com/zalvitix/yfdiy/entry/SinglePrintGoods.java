/*
 * Wraps a single goods_sn string in a serializable bean with one accessor pair and a toString that
 * prints it in quotes.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * 定制商品
 */

public class SinglePrintGoods implements Serializable {
    private String goods_sn;

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    @Override
    public String toString() {
        return "SinglePrintGoods{" +
                "goods_sn='" + goods_sn + '\'' +
                '}';
    }
}
