/*
 * Fills the template-category grid through SelectableTextAdapter, using the subject label as cell
 * text and the item's selected flag for highlighting.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;

import com.zalvitix.yfdiy.entry.StyleBigFilterModel;

import java.util.List;

/**
 * 模板分类适配器：选中的分类用选中背景和红色文字显示
 */
public class StyleBigAdapter extends SelectableTextAdapter<StyleBigFilterModel> {

	public StyleBigAdapter(Context context, List<StyleBigFilterModel> listData) {
		super(context, listData);
	}

	@Override
	String getText(StyleBigFilterModel item) {
		return item.getSubject_label();
	}

	@Override
	boolean isSelected(StyleBigFilterModel item) {
		return item.isSelected();
	}
}
