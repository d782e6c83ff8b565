/*
 * Builds its two children in the constructor: a toggle ImageView and a hidden LinearLayout that
 * takes all remaining width. addItem wraps each item's listener so the row collapses before the
 * caller's code runs. The toggle's state is read from the row's visibility rather than stored.
 */
package com.zalvitix.yfdiy.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 射线菜单：点击左侧“+”展开/收起一排菜单项，点击菜单项后收起并回调
 */
public class RayMenu extends LinearLayout {

    private final ImageView mHint;
    private final LinearLayout mItemLayout;

    public RayMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mHint = new ImageView(context);
        mHint.setImageResource(android.R.drawable.ic_input_add);
        mHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mItemLayout is assigned further down, but this runs only on click, after the
                // constructor has finished.
                setExpanded(mItemLayout.getVisibility() != VISIBLE);
            }
        });
        addView(mHint);

        mItemLayout = new LinearLayout(context);
        mItemLayout.setOrientation(HORIZONTAL);
        mItemLayout.setGravity(Gravity.CENTER_VERTICAL);
        mItemLayout.setVisibility(GONE);
        // Width 0 with weight 1 gives the row all the space left after the icon.
        addView(mItemLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private void setExpanded(boolean expanded) {
        mItemLayout.setVisibility(expanded ? VISIBLE : GONE);
        // "+" turns into "x" while the items are shown.
        mHint.setRotation(expanded ? 45 : 0);
    }

    public void addItem(View item, final OnClickListener listener) {
        // Each item also gets width 0 and weight 1, so items split the row equally: four items in
        // 400 px get 100 px each.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses before calling the listener; a null listener throws
                // NullPointerException here, after the row has already closed.
                setExpanded(false);
                listener.onClick(v);
            }
        });
        mItemLayout.addView(item, params);
    }
}
