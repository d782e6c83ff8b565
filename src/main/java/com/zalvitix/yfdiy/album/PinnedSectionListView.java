/*
 * Draws a copy of the current section's header row over the top of the list. Its own scroll
 * listener recomputes the header on every scroll and forwards the call to any listener the app
 * set. updatePinnedView finds the header at or above the first visible row, builds and measures a
 * detached view for it through the adapter, and works out how far the next header pushes it up.
 * dispatchDraw then paints it, with an optional shadow, after the normal children.
 */
package com.zalvitix.yfdiy.album;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题悬停的ListView：当前分组的标题行固定画在列表顶部，下一个标题到达时把它推上去
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	private OnScrollListener mDelegateOnScrollListener;
	private View mPinnedView;
	/**
	 * -1 means no header view is built; any other value is the adapter position the cached view
	 * was made for.
	 */
	private int mPinnedPosition = -1;
	/**
	 * Zero or negative: the number of pixels by which the pinned header is shifted up.
	 */
	private int mTranslateY;
	private boolean mShadowVisible = true;
	private final GradientDrawable mShadowDrawable = new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x40000000, 0x00000000});
	/**
	 * The shadow is 8dp tall, for example 24 px at density 3.
	 */
	private final int mShadowHeight = (int) (8 * getResources().getDisplayMetrics().density);

	public PinnedSectionListView(Context context) {
		super(context);
		super.setOnScrollListener(mOnScrollListener);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(mOnScrollListener);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(mOnScrollListener);
	}

	public void setShadowVisible(boolean visible) {
		mShadowVisible = visible;
		invalidate();
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// Stores the caller's listener as a delegate, so mOnScrollListener stays installed.
		mDelegateOnScrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Clears the cached header so that a view built by the old adapter is not drawn.
		mPinnedView = null;
		mPinnedPosition = -1;
		super.setAdapter(adapter);
	}

	private final OnScrollListener mOnScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (mDelegateOnScrollListener != null) {
				mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (mDelegateOnScrollListener != null) {
				mDelegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			updatePinnedView(firstVisibleItem, visibleItemCount);
		}
	};

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		mPinnedPosition = -1; // 数据或尺寸可能已变，重新取标题
		// Resetting the position forces a rebuild, so the header is measured again at the new
		// width.
		updatePinnedView(getFirstVisiblePosition(), getChildCount());
	}

	private boolean isPinned(ListAdapter adapter, int position) {
		// Called only after updatePinnedView has checked the adapter type, so the cast holds.
		return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
	}

	private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
		ListAdapter adapter = getAdapter();
		if (!(adapter instanceof PinnedSectionListAdapter) || visibleItemCount == 0
				|| firstVisibleItem >= adapter.getCount()) {
			mPinnedView = null;
			return;
		}
		// 当前分组的标题：从第一个可见行往前找
		int section = firstVisibleItem;
		while (section >= 0 && !isPinned(adapter, section)) {
			section--;
		}
		// Rows above the first header belong to no section, so nothing is pinned.
		if (section < 0) {
			mPinnedView = null;
			return;
		}
		if (section != mPinnedPosition || mPinnedView == null) {
			View view = adapter.getView(section, null, this);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			// A positive layout height is used exactly; otherwise the view sizes itself to its
			// content.
			int heightSpec = lp != null && lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int width = getWidth() - getListPaddingLeft() - getListPaddingRight();
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			mPinnedView = view;
			mPinnedPosition = section;
		}
		// 下一个标题行到达时把当前标题往上推
		mTranslateY = 0;
		for (int i = firstVisibleItem + 1; i < firstVisibleItem + visibleItemCount && i < adapter.getCount(); i++) {
			if (isPinned(adapter, i)) {
				View next = getChildAt(i - firstVisibleItem);
				if (next != null) {
					int top = next.getTop() - getListPaddingTop();
					if (top < mPinnedView.getHeight()) {
						// For example, with a 48 px header and the next header 30 px from the top,
						// the header shifts up 18 px; at 0 px it is pushed fully out.
						mTranslateY = top - mPinnedView.getHeight();
					}
				}
				// Only the first header below the top row can push the pinned one.
				break;
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mPinnedView != null) {
			int left = getListPaddingLeft();
			int top = getListPaddingTop();
			canvas.save();
			// The clip stops a pushed-up header from painting above the list padding.
			canvas.clipRect(left, top, left + mPinnedView.getWidth(),
					top + mPinnedView.getHeight() + (mShadowVisible ? mShadowHeight : 0));
			canvas.translate(left, top + mTranslateY);
			drawChild(canvas, mPinnedView, getDrawingTime());
			if (mShadowVisible) {
				mShadowDrawable.setBounds(0, mPinnedView.getHeight(), mPinnedView.getWidth(),
						mPinnedView.getHeight() + mShadowHeight);
				mShadowDrawable.draw(canvas);
			}
			canvas.restore();
		}
	}
}
