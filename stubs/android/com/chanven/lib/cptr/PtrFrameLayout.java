// Stands in for the cptr library's PtrFrameLayout (com.chanven.lib.cptr): holds one list; a pull
// down at the list's top (or autoRefresh) calls the handler's onRefreshBegin, and the list showing
// its last item calls the load-more listener while load more is enabled. A page too short to
// scroll thus loads the next page at once.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

public class PtrFrameLayout extends FrameLayout {
    private PtrDefaultHandler handler;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing, loadMoreEnable, loadingMore, pulling;
    private float downY;
    private final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final float pullToRefresh = 60 * getResources().getDisplayMetrics().density;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPtrHandler(PtrDefaultHandler handler) {
        this.handler = handler;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    /**
     * atOnce is ignored here: onRefreshBegin runs straight away and no header is shown, while the
     * library also scrolls its header into view.
     */
    public void autoRefresh(boolean atOnce) {
        startRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        loadMoreEnable = hasMore;
    }

    private void startRefresh() {
        if (refreshing || handler == null) return;
        refreshing = true;
        handler.onRefreshBegin(this);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof AbsListView) {
            ((AbsListView) child).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int state) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (total > 0 && first + visible >= total && loadMoreEnable && !loadingMore
                            && !refreshing && loadMoreListener != null) {
                        loadingMore = true;
                        loadMoreListener.loadMore();
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return track(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /** Follows a pull down; returns true while one is under way. */
    private boolean track(MotionEvent ev) {
        View content = content();
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && dy > slop && !refreshing && handler != null
                        && handler.checkCanDoRefresh(this, content, null)) {
                    pulling = true;
                }
                if (pulling && content != null) content.setTranslationY(Math.max(0, dy / 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (content != null) content.setTranslationY(0);
                    // The halved pull must reach 60dp, which means 120dp of finger travel. The
                    // library instead measures the pull against its header's height.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy / 2 >= pullToRefresh) startRefresh();
                    return true;
                }
                break;
        }
        return pulling;
    }
}
