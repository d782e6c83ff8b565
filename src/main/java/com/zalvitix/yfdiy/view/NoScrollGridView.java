/*
 * Makes GridView report the full height of all its rows. Every measure pass gets an AT_MOST height
 * of Integer.MAX_VALUE >> 2, the largest size that fits beside the mode bits, so a surrounding
 * ScrollView scrolls the whole grid instead.
 */
package com.zalvitix.yfdiy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：测量出全部条目的高度，放在ScrollView中使用
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size makes GridView measure every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
