/*
 * Draws a circle filled with water up to a level set by value, with the percentage printed in the
 * middle. The water is a wave path closed down to the circle's bottom and clipped to the circle.
 * Everything is recomputed on each draw from the view size and value.
 */
package com.zalvitix.yfdiy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波进度球：圆内水位随进度升高，中间显示百分比
 */
public class WaveProgressView extends View {

    private int value;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private final Path wave = new Path();

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置进度值（0~100）
     */
    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float r = size / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFE8F4FF);
        canvas.drawCircle(cx, cy, r, paint);

        // Water surface: a sine wave whose base line rises from the bottom (0) to the top (100).
        float level = cy + r - size * value / 100f;
        // At 0 and 100 the surface is flat. Between them the wave height is a thirtieth of the
        // diameter.
        float amplitude = value > 0 && value < 100 ? size / 30f : 0;
        wave.reset();
        wave.moveTo(cx - r, cy + r);
        for (float x = 0; x <= size; x += 2) {
            // The sine argument runs from 0 to 4π across the diameter, giving two full waves. A 2
            // px step gives a smooth outline.
            wave.lineTo(cx - r + x, level + amplitude * (float) Math.sin(x / size * 4 * Math.PI));
        }
        // Closing the path through the bottom corners fills everything below the surface; the
        // circle clip trims the corners.
        wave.lineTo(cx + r, cy + r);
        wave.close();
        circle.reset();
        circle.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        paint.setColor(0xFF3BA6F5);
        canvas.drawPath(wave, paint);
        canvas.restore();

        paint.setColor(0xFF333333);
        paint.setTextSize(size / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Subtracting half of ascent plus descent centers the text vertically on the circle's
        // center.
        canvas.drawText(value + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
