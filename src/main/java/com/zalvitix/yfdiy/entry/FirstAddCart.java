/*
 * Write-only request body for a first add to the cart. It names the goods and a style, with a
 * count change and the token.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class FirstAddCart implements Serializable {
    private String token;
    /**
     * Defaults to 0 if the setter is skipped.
     */
    private int changeNum;
    private String style_id;
    /**
     * Both identifiers are plain strings; neither is checked here.
     */
    private String goods_sn;

    public void setToken(String token) {
        this.token = token;
    }

    public void setChangeNum(int changeNum) {
        this.changeNum = changeNum;
    }

    public void setStyle_id(String style_id) {
        this.style_id = style_id;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }
}
