/*
 * Read-only reply of two Strings named like Payment's pay_code and pay_name, filled by reflection.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * updateOrder(flag 25)的返回数据：订单换过后的支付方式。
 */
public class UpdateOrderEntry implements Serializable {
    private String pay_code;
    private String pay_name;

    public String getPay_code() {
        return pay_code;
    }

    public String getPay_name() {
        return pay_name;
    }
}
