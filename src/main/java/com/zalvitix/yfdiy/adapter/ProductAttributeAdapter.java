/*
 * Fills a grid of product spec values through SelectableTextAdapter. It supplies the spec value
 * name as each cell's text and the item's selected flag for highlighting; layout, recycling and
 * colours come from the base class.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;

import com.zalvitix.yfdiy.entry.ProductAttributeFilterModel;

import java.util.List;

/**
 * 商品规格值适配器：选中的规格值用选中背景和红色文字显示
 */
public class ProductAttributeAdapter extends SelectableTextAdapter<ProductAttributeFilterModel> {

	public ProductAttributeAdapter(Context context, List<ProductAttributeFilterModel> listData) {
		super(context, listData);
	}

	@Override
	String getText(ProductAttributeFilterModel item) {
		return item.getSpec_value_name();
	}

	@Override
	boolean isSelected(ProductAttributeFilterModel item) {
		return item.isSelected();
	}
}
