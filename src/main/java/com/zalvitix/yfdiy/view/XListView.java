/*
 * A ListView with a text header row that opens as the user drags down at the top of the list, and
 * a text footer row for loading more. The header's layout height is the pull state: releasing it
 * taller than mTrigger sets mPullRefreshing, holds the header at mTrigger and calls onRefresh. The
 * footer keeps a fixed height and tracks an upward pull in mFooterPull. A release past mTrigger,
 * or a click on the footer, goes through startLoadMore to onLoadMore. The listener must call
 * stopRefresh or stopLoadMore afterwards, because while a flag is set the matching gesture is
 * ignored.
 */
package com.zalvitix.yfdiy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 支持下拉刷新、上拉（或点击底部）加载更多的ListView
 */
public class XListView extends ListView {

    /**
     * 下拉刷新、加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * A finger move of 90 px changes the header height by 50 px (90 / 1.8), and it adds 50 to the
     * footer pull.
     */
    private static final float OFFSET_RADIO = 1.8f;// 手指移动距离与头部拉开距离之比

    private IXListViewListener mListener;
    private final TextView mHeaderView;
    private final TextView mFooterView;
    /**
     * Also the footer's visible height and the header's height while a refresh runs; at density 2
     * it is 120 px.
     */
    private final int mTrigger;// 松开后触发刷新/加载的距离(px)
    /**
     * -1 means no baseline, so the next event only records its position and moves nothing.
     */
    private float mLastY = -1;
    /**
     * Accumulated upward pull at the bottom in px; it only changes the footer text, not its
     * height.
     */
    private float mFooterPull;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mFooterDone;// footer已加入（或已被移除），setAdapter不再加入

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrigger = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        // Height 0 keeps the header invisible until a pull grows it.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added in the constructor, so the header is list position 0, which the pull test in
        // onTouchEvent relies on.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Clicks go through the same guards as a pull; setPullLoadEnable turns clickability on and
        // off with the feature.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after any other footer, so it stays the last row.
        if (!mFooterDone) {
            // Set before adding, so later setAdapter calls never add a second footer.
            mFooterDone = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * 移除底部“加载更多”
     */
    public void removeFooterView() {
        // Marks the footer as handled so that a later setAdapter does not add it back.
        mFooterDone = true;
        removeFooterView(mFooterView);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Disabling collapses any open header at once.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Any call clears the loading state and restores the idle text; enabling gives the footer
        // mTrigger height, and disabling hides it at height 0.
        mPullLoading = false;
        mFooterView.setText("查看更多");
        ViewGroup.LayoutParams lp = mFooterView.getLayoutParams();
        lp.height = enable ? mTrigger : 0;
        mFooterView.setLayoutParams(lp);
        mFooterView.setClickable(enable);
    }

    public void stopRefresh() {
        // Only acts while a refresh is running; the header then collapses to 0.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        // Only restores the idle text if a load was in progress.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setText("查看更多");
        }
    }

    private int headerHeight() {
        // The layout height is the only record of how far the header is pulled.
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // A pull upward past closed clamps to 0 rather than going negative.
        height = Math.max(0, height);
        // The refreshing text takes priority; otherwise, with mTrigger 120, a height of 130 shows
        // the release prompt and 100 shows the pull prompt.
        if (mPullRefreshing) {
            mHeaderView.setText("正在刷新...");
        } else {
            mHeaderView.setText(height > mTrigger ? "松开刷新数据" : "下拉刷新");
        }
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
    }

    private void startLoadMore() {
        // A load never starts while disabled, already loading, or while a refresh is running.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose DOWN was not seen, so the first delta is 0 instead of a jump.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header responds only when the header row is first visible and it is either
                // already open or the finger moves down, so an upward move shrinks an open header.
                // A 36 px move down grows it by 20 px.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || deltaY > 0)) {
                    // At the top: pulling down opens the header.
                    setHeaderHeight(headerHeight() + (int) (deltaY / OFFSET_RADIO));
                    // Keeps the list pinned at the top while the header grows.
                    setSelection(0);
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
                        && (mFooterPull > 0 || deltaY < 0)) {
                    // At the bottom: pulling up arms load-more.
                    mFooterPull = Math.max(0, mFooterPull - deltaY / OFFSET_RADIO);
                    // The pull only grows on upward moves and floors at 0; with mTrigger 120 it
                    // takes 216 px of finger travel to show the release prompt.
                    mFooterView.setText(mFooterPull > mTrigger ? "松开载入更多" : "查看更多");
                }
                break;
            default:
                // Every action other than DOWN and MOVE ends the gesture and drops the baseline.
                mLastY = -1;
                if (headerHeight() > 0 && !mPullRefreshing) {
                    // Over the trigger the header is held at mTrigger and refresh starts;
                    // otherwise it snaps shut. A header of 150 with mTrigger 120 refreshes, while
                    // one of 100 closes.
                    if (mEnablePullRefresh && headerHeight() > mTrigger) {
                        mPullRefreshing = true;
                        setHeaderHeight(mTrigger);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // startLoadMore may still refuse, for example during a refresh.
                if (mFooterPull > mTrigger) {
                    mFooterPull = 0;
                    startLoadMore();
                }
                // The footer pull never carries over into the next gesture.
                mFooterPull = 0;
                break;
        }
        // Always passed on, so normal list scrolling keeps working alongside the pull handling.
        return super.onTouchEvent(ev);
    }
}
