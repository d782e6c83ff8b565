/*
 * Bitmap helpers: read a photo's EXIF rotation, rotate a bitmap to match it, and decode a file at
 * a power-of-two sample size chosen from its bounds.
 */
package com.zalvitix.yfdiy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片尺寸、旋转与按尺寸解码
 */
public class ImageUtils {

    /**
     * 照片EXIF里记录的旋转角度（0/90/180/270）
     */
    public static int getBitmapDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Flipped and transposed orientations give 0, as does a missing tag.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Returns a new bitmap, and rotation swaps its sides: 400x300 turned by 90 gives 300x400.
        // The true flag filters the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Same as rotateBitmap(bitmap, degree) with the arguments swapped.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        return rotateBitmap(bitmap, degree);
    }

    /**
     * 只读边界得到图片宽高 {宽, 高}，无法解码时为 -1
     */
    public static int[] getImageWH(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * 按不超过 maxWidth x maxHeight 的采样率解码图片
     */
    public static Bitmap getimage(String path, int maxWidth, int maxHeight) {
        int[] wh = getImageWH(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while another halving keeps both sides at or above the limit.
        // For 4000x3000 with a 1000x1000 limit, 2000x1500 passes but 1000x750 fails on height, so
        // the sample size is 2 and the image decodes at 2000x1500.
        while (wh[0] / (options.inSampleSize * 2) >= maxWidth && wh[1] / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
