/*
 * Draws a progress bar as a thick pink reached segment, the percentage text, and a thinner gray
 * unreached segment, laid out left to right. Text size is fixed at 10 sp and the view's height
 * follows from it. Only setProgress changes what is shown.
 */
package com.zalvitix.yfdiy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的水平进度条：已完成段、数字、未完成段
 */
public class NumberProgressBar extends View {

    private static final int REACHED_COLOR = 0xFFFF3D7F;
    private static final int UNREACHED_COLOR = 0xFFCCCCCC;

    /**
     * Always 0 to 100, because setProgress clamps it.
     */
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 设置进度（0~100，超出范围的值取边界值）
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the text height plus 4 dp, so the 2 dp bar and the text both fit.
        int h = (int) (paint.descent() - paint.ascent() + 4 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        float gap = 3 * density;
        float left = getPaddingLeft();
        // The bar length leaves room for the text and a gap on each side. Width 300 px, no
        // padding, density 1 and text 30 px wide give 300 - 30 - 6 = 264.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * gap;
        float centerY = getHeight() / 2f;
        float barHeight = 2 * density;
        // At 50 percent with that 264 px track, the reached segment ends at 132, the text starts
        // at 135, and the unreached segment runs from 168 to 300.
        float reachedEnd = left + width * progress / 100f;

        paint.setColor(REACHED_COLOR);
        if (progress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, paint);
        }
        // At 0 percent no reached segment is drawn, so the text starts at the left padding.
        float textStart = progress > 0 ? reachedEnd + gap : left;
        // Subtracting half of ascent plus descent centers the glyphs vertically on the bar.
        canvas.drawText(text, textStart, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        float unreachedStart = textStart + textWidth + gap;
        if (unreachedStart < getWidth() - getPaddingRight()) {
            paint.setColor(UNREACHED_COLOR);
            // The unreached segment is half as thick as the reached one.
            canvas.drawRect(unreachedStart, centerY - barHeight / 4, getWidth() - getPaddingRight(), centerY + barHeight / 4, paint);
        }
    }
}
