package com.zalvitix.yfdiy.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The saved avatar is what lies inside the focus box, scaled to the asked size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarCropImageViewTest {
    @Test
    public void savesFocusBoxAtOutputSize() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AvatarCropImageView view = new AvatarCropImageView(activity, null);
        File[] saved = new File[1];
        view.setOnBitmapSaveCompleteListener(new AvatarCropImageView.OnBitmapSaveCompleteListener() {
            @Override
            public void onBitmapSaveSuccess(File file) {
                saved[0] = file;
            }

            @Override
            public void onBitmapSaveError(File file) {
            }
        });
        view.setFocusWidth(200);
        view.setFocusHeight(200);
        // 100x300, red above blue. Scaled x2 to cover the 200x200 box and centred, the box shows
        // source rows 100..200, so the saved picture is red above blue.
        Bitmap source = Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, 100, 150);
        canvas.drawColor(Color.RED);
        view.setImageBitmap(source);
        view.layout(0, 0, 400, 400);

        view.saveBitmapToFile(activity.getCacheDir(), 40, 40, false);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        Bitmap out = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(40, out.getWidth());
        assertEquals(40, out.getHeight());
        assertEquals(255, Color.red(out.getPixel(20, 5)), 8);
        assertEquals(255, Color.blue(out.getPixel(20, 35)), 8);
    }
}
