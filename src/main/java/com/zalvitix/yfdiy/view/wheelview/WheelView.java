/*
 * A vertical picker view that draws adapter items in rows of mItemHeight px, scrolled by mOffset.
 * The row nearest the vertical center is the selection. Dragging moves mOffset within the data's
 * range. Release animates to a whole row, projecting the fling speed, and then select notifies the
 * listener. setWheelData, setSelectionNow and onTouchEvent read mAdapter without a null check, so
 * setWheelAdapter has to come first; onDraw alone skips when it is null.
 */
package com.zalvitix.yfdiy.view.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.List;

/**
 * 滚轮选择器：竖直滚动，停在中间一行的项为选中项
 */
public class WheelView extends View {

    public enum Skin {
        /**
         * Only Holo draws lines; a null skin draws none.
         */
        Holo// 选中行上下各一条分隔线
    }

    /**
     * 滚轮样式（字号单位sp）
     */
    public static class WheelViewStyle {
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        /**
         * The text sizes are multiplied by the scaled density in onDraw, so 16 becomes 32 px at a
         * scaled density of 2.
         */
        public float textSize = 16;
        public float selectedTextSize = 16;
        public int holoBorderColor = Color.LTGRAY;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object o);
    }

    private ArrayWheelAdapter mAdapter;
    /**
     * Visible rows; the measured height is this many rows.
     */
    private int mWheelSize = 3;
    private Skin mSkin;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private OnWheelItemSelectedListener mListener;

    /**
     * 40 dp, so 80 px at density 2.
     */
    private final int mItemHeight;
    private final float mScaledDensity;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Position 3 with 80 px rows is 240.
     */
    private float mOffset;// 滚动距离(px)，停止时为 选中位置 × 行高
    private float mLastY;
    private VelocityTracker mVelocityTracker;
    /**
     * Non-null only while a snap animation runs.
     */
    private ValueAnimator mAnimator;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        mScaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * 可见行数
     */
    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        // The height depends on the row count, so a new layout pass is needed.
        requestLayout();
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        invalidate();
    }

    public void setWheelData(List<?> data) {
        mAdapter.setData(data);
        // When the new data is shorter than the current offset, the wheel jumps to its last row
        // and notifies the listener. With 80 px rows, an offset of 400 and 3 new items, it selects
        // 2 (offset 160). Empty data resets to 0 without a callback.
        if (mOffset > maxPosition() * mItemHeight) {
            stopAnimation();
            if (mAdapter.getCount() > 0) {
                select(maxPosition());
                return;
            }
            mOffset = 0;
        }
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * 设置初始选中位置（不回调监听器）
     */
    public void setSelectionDelay(int position) {
        stopAnimation();
        // Neither clamped to the data nor reported to the listener.
        mOffset = position * mItemHeight;
        invalidate();
    }

    /**
     * 立即选中position并回调监听器
     */
    public void setSelectionNow(int position) {
        stopAnimation();
        select(position);
    }

    private void select(int position) {
        // The position must lie within the data, because getItem indexes the list.
        mOffset = position * mItemHeight;
        invalidate();
        if (mListener != null) {
            mListener.onItemSelected(position, mAdapter.getItem(position));
        }
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            // Listeners are removed before cancelling, because cancel also ends the animation;
            // otherwise onAnimationEnd would select the abandoned target.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private int maxPosition() {
        // 0 for empty data, so the clamps below stay at 0.
        return Math.max(0, mAdapter.getCount() - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers rows × row height, which is 240 px for 3 rows of 80 px, and resolveSize fits it
        // to the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mItemHeight * mWheelSize, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the view does not take the gesture.
        if (mAdapter.getCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up raises the offset; it is clamped between the first row (0)
                // and the last row (maxPosition × row height).
                mOffset = Math.max(0, Math.min(maxPosition() * mItemHeight, mOffset + mLastY - event.getY()));
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in px per second; negative when the finger flings upward.
                mVelocityTracker.computeCurrentVelocity(1000);
                // A fling carries on for a fifth of a second at the release speed, then snaps to a row.
                float target = mOffset - mVelocityTracker.getYVelocity() / 5;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // Offset 100 with a velocity of −1000 gives a target of 300; with 80 px rows, 300
                // / 80 = 3.75 rounds to 4, clamped to the last position.
                final int position = Math.max(0, Math.min(maxPosition(), Math.round(target / mItemHeight)));
                mAnimator = ValueAnimator.ofFloat(mOffset, position * mItemHeight);
                // The snap takes 200 ms.
                mAnimator.setDuration(200);
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mOffset = (Float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                mAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cleared first so the finished animator is not cancelled later by
                        // stopAnimation.
                        mAnimator = null;
                        select(position);
                    }
                });
                mAnimator.start();
                break;
        }
        // Every gesture on a non-empty wheel is consumed.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAdapter == null) {
            return;
        }
        float centerY = getHeight() / 2f;
        // The row drawn in the selected style is the one nearest the center, even mid-scroll.
        int selected = Math.round(mOffset / mItemHeight);
        // For 3 visible rows, half is 2, so rows selected−2 to selected+2 are drawn, covering
        // partly visible rows during a scroll.
        int half = mWheelSize / 2 + 1;
        for (int i = Math.max(0, selected - half); i <= selected + half && i < mAdapter.getCount(); i++) {
            boolean isSelected = i == selected;
            mPaint.setColor(isSelected ? mStyle.selectedTextColor : mStyle.textColor);
            mPaint.setTextSize((isSelected ? mStyle.selectedTextSize : mStyle.textSize) * mScaledDensity);
            // Row i's center sits i × rowHeight − mOffset from the view's center; subtracting half
            // of (descent + ascent) moves the baseline so the glyphs are centered on it.
            float y = centerY + i * mItemHeight - mOffset - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(mAdapter.getItem(i)), getWidth() / 2f, y, mPaint);
        }
        if (mSkin == Skin.Holo) {
            mPaint.setColor(mStyle.holoBorderColor);
            // Two 2 px lines at the top and bottom edges of the centered row.
            canvas.drawRect(0, centerY - mItemHeight / 2f - 1, getWidth(), centerY - mItemHeight / 2f + 1, mPaint);
            canvas.drawRect(0, centerY + mItemHeight / 2f - 1, getWidth(), centerY + mItemHeight / 2f + 1, mPaint);
        }
    }
}
