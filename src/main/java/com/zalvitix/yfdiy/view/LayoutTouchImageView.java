/*
 * Passes its constructor arguments to TouchImageView and adds no behavior of its own.
 */
package com.zalvitix.yfdiy.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 布局预览画布：只显示页面的照片图层，不处理触摸
 */
public class LayoutTouchImageView extends TouchImageView {

    public LayoutTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
