/*
 * Builds an XListView with pull-to-refresh and load-more both on, a two-row adapter and a listener
 * that counts its calls, then drives it with raw touch events and one click. A 290-pixel downward
 * drag must give exactly one onRefresh. After stopRefresh, clicking the view the adapter gives for
 * its last position must give exactly one onLoadMore.
 */
package com.zalvitix.yfdiy.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pulling the list down past the header's height refreshes; the footer asks for the next page. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
    @Test
    public void pullRefreshesAndFooterLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(activity, null);
        // calls[0] counts onRefresh and calls[1] counts onLoadMore; an array is used so the
        // anonymous listener can change them.
        int[] calls = new int[2];
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        list.setPullLoadEnable(true);
        list.setPullRefreshEnable(true);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        activity.setContentView(list);
        // Runs the queued main-looper work so the list is attached and laid out before any touch
        // arrives.
        shadowOf(Looper.getMainLooper()).idle();

        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 60, 0));
        // The finger now sits 290 pixels below the down point, a pull meant to be well past the
        // header's height so that the release starts a refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 300, 0));
        assertEquals(1, calls[0]);
        list.stopRefresh();

        // The last adapter position is taken to be the footer, so the count must include it for
        // this click to reach onLoadMore.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        assertEquals(1, calls[1]);
    }
}
