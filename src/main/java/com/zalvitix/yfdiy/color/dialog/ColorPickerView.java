/*
 * Draws a saturation/value square with a hue strip to its right, and turns touches on either part
 * into an opaque color. mHsv holds the current hue, saturation and value; onTouchEvent rewrites
 * part of it and recomputes mColor, and onDraw renders the gradients and markers from it. Touch
 * and drawing therefore share one mapping between position and HSV. The square's side is derived
 * from the view width, so positions only mean anything after layout.
 */
package com.zalvitix.yfdiy.color.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * 取色面板：左边饱和度/明度方块（横向饱和度0→1，纵向明度1→0），右边色相条（自上而下360→0）
 */
class ColorPickerView extends View {

    private final float[] mHsv = new float[3];
    private int mColor;
    private final int mHueWidth;
    private final int mGap;
    private boolean mTrackingHue;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    ColorPickerView(Context context, int color) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mHueWidth = (int) (30 * density);
        mGap = (int) (10 * density);
        mColor = color;
        Color.colorToHSV(color, mHsv);
    }

    int getColor() {
        return mColor;
    }

    private int squareSize() {
        return getWidth() - mHueWidth - mGap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height is the width less the strip and the gap, so the left area is square: at width 600
        // and density 2 the strip is 60, the gap 20 and the height 520.
        setMeasuredDimension(width, resolveSize(width - mHueWidth - mGap, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = Math.max(0, Math.min(squareSize(), event.getY()));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Chosen once per gesture on ACTION_DOWN, so a drag that starts in the square keeps
            // changing saturation/value even after the finger crosses into the strip.
            mTrackingHue = x > squareSize();
        }
        if (mTrackingHue) {
            // y is already clamped to [0, size]; the top gives hue 360 and the bottom 0, e.g. size
            // 520 and y 130 give 270.
            mHsv[0] = 360f - 360f * y / squareSize();
        } else {
            mHsv[1] = Math.max(0, Math.min(1, x / squareSize()));
            mHsv[2] = 1 - y / squareSize();
        }
        mColor = Color.HSVToColor(mHsv);
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = squareSize();
        if (size <= 0) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        int hueColor = Color.HSVToColor(new float[]{mHsv[0], 1, 1});
        mPaint.setShader(new LinearGradient(0, 0, size, 0, Color.WHITE, hueColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, size, size, mPaint);
        // Drawn over the white-to-hue fill and fading to black downward, so the top row has value
        // 1 and the bottom row 0, as in onTouchEvent.
        mPaint.setShader(new LinearGradient(0, 0, 0, size, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, size, size, mPaint);

        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            // Seven stops from 360 down to 0 in steps of 60, matching the top-to-bottom hue
            // mapping of the touch code.
            hues[i] = Color.HSVToColor(new float[]{360f - 60f * i, 1, 1});
        }
        float hueLeft = size + mGap;
        mPaint.setShader(new LinearGradient(0, 0, 0, size, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hueLeft, 0, hueLeft + mHueWidth, size, mPaint);
        mPaint.setShader(null);

        // Markers for the current saturation/value point and hue.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mHsv[1] * size, (1 - mHsv[2]) * size, mGap / 2f, mPaint);
        // Inverse of the hue touch mapping, so the marker sits where the finger set the hue.
        float hueY = (360f - mHsv[0]) / 360f * size;
        canvas.drawRect(hueLeft, hueY - 2, hueLeft + mHueWidth, hueY + 2, mPaint);
    }
}
