/*
 * Lays out a 400×400 CropImageView holding a 200×100 bitmap, with a fixed 1:1 ratio and corner
 * zoom off. It checks where the image and the crop box land, then drags the box and checks that it
 * is clamped and reported through the move listener.
 */
package com.zalvitix.yfdiy.crop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fixed-ratio box starts as the largest centred box on the shown image and moves only inside it. */
@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest {
    @Test
    public void boxFitsImageAndStaysInsideWhenMoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CropImageView crop = new CropImageView(activity, null);
        String[] moved = new String[1];
        crop.setCropMoveListener(s -> moved[0] = s);
        crop.setFixedAspectRatio(true);
        // The setter is static, so it is called on the class, not on this view.
        CropImageView.setCornerZoom(false);
        crop.setAspectRatio(1, 1);
        crop.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        activity.setContentView(crop, new ViewGroup.LayoutParams(400, 400));
        shadowOf(Looper.getMainLooper()).idle();

        // Scaling 200×100 to the 400-wide view gives 400×200, centred vertically: top (400−200)/2
        // = 100. The largest 1:1 box inside it is 200×200, centred at x 100..300.
        assertEquals(new RectF(0, 100, 400, 300), crop.getImageCoordinates());
        assertEquals(new RectF(100, 100, 300, 300), crop.getCropCoordinates());

        long t = SystemClock.uptimeMillis();
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        // The drag is +500 in x and −50 in y. The right edge stops at the image's 400, so the left
        // edge is 200; the top would reach 50 but stays at the image top of 100.
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 700, 150, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 700, 150, 0));
        assertEquals(new RectF(200, 100, 400, 300), crop.getCropCoordinates());
        // The listener gets left, top, right and bottom as floats joined by commas.
        assertEquals("200.0,100.0,400.0,300.0", moved[0]);
    }
}
