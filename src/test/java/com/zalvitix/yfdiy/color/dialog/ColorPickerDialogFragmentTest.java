/*
 * Shows the colour picker dialog on an activity built by Robolectric, taps the picker at x equal
 * to its height and y 0, then presses the view after the picker. It checks that the host got the
 * dialog id 7, the fully saturated, full-value form of the starting colour's hue, and a single
 * dismissal.
 */
package com.zalvitix.yfdiy.color.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** OK hands the picked colour to the activity: the square's top-right corner is the full colour of the hue. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogFragmentTest {
    /**
     * Records the listener callbacks: dialogId and color keep the last selection, and dismissed
     * counts the calls so the test can require exactly one.
     */
    public static class Host extends Activity implements ColorPickerDialogFragment.ColorPickerDialogListener {
        int dialogId, color, dismissed;

        @Override
        public void onColorSelected(int dialogId, int color) {
            this.dialogId = dialogId;
            this.color = color;
        }

        @Override
        public void onDialogDismissed(int dialogId) {
            dismissed++;
        }
    }

    @Test
    public void okReturnsPickedColour() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ColorPickerDialogFragment dialog = ColorPickerDialogFragment.newInstance(7, "请选择颜色", "确定", 0xFF3366CC, false);
        dialog.show(host.getFragmentManager(), "d");
        // Runs the work that show() posted, so the dialog's view exists before getView() is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup layout = (ViewGroup) dialog.getView();
        // The test relies on the layout's child order: child 1 is the picker and child 2 is the
        // view clicked at 52.
        ColorPickerView picker = (ColorPickerView) layout.getChildAt(1);
        float right = picker.getHeight();// the square is as wide as the view is high
        float[] hsv = new float[3];
        // Only hsv[0], the hue of 0xFF3366CC, is used; saturation and value are replaced by 1 at
        // 55.
        Color.colorToHSV(0xFF3366CC, hsv);

        long t = SystemClock.uptimeMillis();
        // Down and up at the same point with one timestamp, so the selection ends exactly at that
        // point.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, 0, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, right, 0, 0));
        layout.getChildAt(2).performClick();
        // Lets any posted callbacks, such as the dismissal, run before the host fields are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, host.dialogId);
        assertEquals(Color.HSVToColor(new float[]{hsv[0], 1, 1}), host.color);
        assertEquals(1, host.dismissed);
    }
}
