/*
 * Holds one cart request: token, quantity change, product serial, project uid, first-buy flag and
 * cart id, plus the local-only name and completion fields. Only the two display names can be read
 * back through getters; all other fields are set-only.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * 加入/更新购物车(flag 122)的请求体。projectName、goodsName 和 allComplete 只供本地提示用，
 * AddToCartProcessor 把本对象当作结果数据交回界面。
 */
public class AddCartEntry implements Serializable {
    private String token;
    /**
     * changeNum and cart_id are primitive ints, so they hold 0 when never set.
     */
    private int changeNum;
    private String products_sn;
    private String projectUid;
    private String first_buy;
    private int cart_id;
    /**
     * Stays false when setAllComplete is never called.
     */
    private boolean allComplete;
    private String projectName;
    private String goodsName;

    public void setToken(String token) {
        this.token = token;
    }

    public void setChangeNum(int changeNum) {
        this.changeNum = changeNum;
    }

    public void setProducts_sn(String products_sn) {
        this.products_sn = products_sn;
    }

    public void setProjectUid(String projectUid) {
        this.projectUid = projectUid;
    }

    public void setFirst_buy(String first_buy) {
        this.first_buy = first_buy;
    }

    public void setCart_id(int cart_id) {
        this.cart_id = cart_id;
    }

    public void setAllComplete(boolean allComplete) {
        this.allComplete = allComplete;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
