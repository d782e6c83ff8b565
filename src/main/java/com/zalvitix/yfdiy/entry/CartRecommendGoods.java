package com.zalvitix.yfdiy.entry;

/**
 * A goods recommended under the cart: the same fields as CateGoryGoods.Goods_list.
 */
public class CartRecommendGoods extends CateGoryGoods.Goods_list {
}
