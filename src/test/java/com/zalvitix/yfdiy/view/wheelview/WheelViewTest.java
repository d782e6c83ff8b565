/*
 * Sets up a WheelView showing five rows over six month labels, with no selection delay, and
 * records each selection as "position:item". It then checks two paths into that listener. A slow
 * upward drag of 3.4 row heights must report only "3:4月" once the looper has run for a second. A
 * later setSelectionNow(1) must add "1:2月" without any looper run.
 */
package com.zalvitix.yfdiy.view.wheelview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A drag settles on the row under the middle line; setSelectionNow reports its row at once. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
    @Test
    public void dragAndSetSelectionNowReportRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity, null);
        wheel.setWheelAdapter(new ArrayWheelAdapter(activity));
        wheel.setWheelSize(5);
        wheel.setWheelData(Arrays.asList("1月", "2月", "3月", "4月", "5月", "6月"));
        wheel.setSelectionDelay(0);
        List<Object> picked = new ArrayList<>();
        wheel.setOnWheelItemSelectedListener((position, o) -> picked.add(position + ":" + o));
        activity.setContentView(wheel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        // The height of one row in pixels, taken as the wheel's height split over the five rows
        // set above; the drag distances below are multiples of it.
        int row = wheel.getHeight() / 5;

        // Slow drag up by 3.4 rows: no fling, snaps to row 3.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        // This is 3.4 rows up from row 0, and the 0.4 remainder is under half a row, so the snap
        // should fall back to row 3 rather than go on to row 4.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 300 - 3.4f * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 300 - 3.4f * row, 0));
        // Lets a second of main-looper time pass so the snap scroll and its selection callback can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("3:4月"), picked);

        wheel.setSelectionNow(1);
        // This is index 1 because index 0 already holds the drag's result; no looper run comes
        // between, so the report must be made during the call.
        assertEquals("1:2月", picked.get(1));
    }
}
