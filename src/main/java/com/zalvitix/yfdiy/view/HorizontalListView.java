/*
 * Shows adapter items in one horizontal row. All item views are created at once in onMeasure and
 * placed left to right in onLayout. Scrolling keeps the row in place: it changes mOffset and
 * shifts every child by the difference. Drags, flings and taps come from one GestureDetector that
 * sees each touch event after the children do. A fling is played back by reposting mFlingRunnable
 * every animation frame until the OverScroller finishes.
 */
package com.zalvitix.yfdiy.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * 横向列表：条目从左到右排列，可拖动、快速滑动，点击条目回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private int mOffset;// 已向左滚动的距离(px)
    private final GestureDetector mDetector;
    private final OverScroller mScroller;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Dropping all children makes the next onMeasure rebuild every item view from the
            // adapter.
            removeAllViewsInLayout();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollToOffset(mScroller.getCurrX());
                // Reposts itself each frame until computeScrollOffset reports the fling has ended.
                postOnAnimation(this);
            }
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling, so the list does not keep moving under the
                // finger.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Keeps a scrolling parent from taking over the gesture once a horizontal drag
                // starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is positive when the finger moves left, which increases the offset and
                // reveals later items.
                scrollToOffset(mOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because the offset grows opposite to the finger's motion.
                // The fling is bounded to 0 through maxOffset().
                mScroller.fling(mOffset, 0, (int) -velocityX, 0, 0, maxOffset(), 0, 0);
                postOnAnimation(mFlingRunnable);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // Child order equals adapter position because onMeasure adds every item in
                        // order, so i doubles as the item position.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter always starts scrolled to its first item.
        mOffset = 0;
        mObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // Adding mOffset turns the child's on-screen left edge into its position within the
            // content, which is the offset that brings it to the left padding. Positions outside
            // the created children are ignored.
            scrollToOffset(getChildAt(position).getLeft() - getPaddingLeft() + mOffset);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector also sees events a child consumed, so drags and taps over item views still
        // reach it.
        return mDetector.onTouchEvent(ev) || handled;
    }

    private int maxOffset() {
        if (getChildCount() == 0) {
            return 0;
        }
        // The last child's right edge plus mOffset is where it sits when unscrolled. Width 1000,
        // last right 1500 at offset 200 and no padding give 1700, so the maximum offset is 700.
        int contentRight = getChildAt(getChildCount() - 1).getRight() + mOffset + getPaddingRight();
        return Math.max(0, contentRight - getWidth());
    }

    private void scrollToOffset(int offset) {
        // The offset is clamped to 0 through maxOffset. Moving from offset 0 to 100 gives dx =
        // -100, shifting every child 100 px left.
        offset = Math.max(0, Math.min(offset, maxOffset()));
        int dx = mOffset - offset;
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Item views are created only when there are none, so a data change must clear the
        // children first, as the observer does.
        if (getChildCount() == 0 && mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
            }
        }
        int maxHeight = 0;
        int vPadding = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A fixed width in the layout params is used exactly. Any other width lets the item
            // take its natural width.
            int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, vPadding, lp.height));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(maxHeight + vPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft() - mOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Re-clamps the offset after layout. If the content shrank below the old offset, the
        // children are shifted back into range.
        scrollToOffset(mOffset);
    }
}
