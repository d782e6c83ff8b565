/*
 * Renders a view into a new ARGB_8888 bitmap at whatever size the view asks for when nothing
 * limits it.
 */
package com.zalvitix.yfdiy.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ViewToBitmap {

    /**
     * 未显示的View按内容大小测量、布局后绘制成图片
     */
    public static Bitmap getBitmapFromView(View view) {
        // An UNSPECIFIED spec lets the view take its full content size. A measured width or height
        // of zero makes createBitmap throw.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
