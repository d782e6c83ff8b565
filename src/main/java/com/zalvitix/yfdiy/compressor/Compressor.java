/*
 * Decodes an image file into a bitmap no larger than the configured maximum width and height,
 * keeping its aspect ratio. It then rotates the bitmap by the degree ImageUtils reads from the
 * file. Builder sets the limits on a single Compressor, which build() returns.
 */
package com.zalvitix.yfdiy.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalvitix.yfdiy.util.ImageUtils;

import java.io.File;

/**
 * 图片压缩：按最大宽高缩放（保持比例）并按EXIF角度旋转
 */
public class Compressor {

    private int maxWidth;
    private int maxHeight;

    private Compressor() {
    }

    /**
     * 缩放到 maxWidth x maxHeight 以内（等比），再按照片EXIF角度旋转
     */
    public Bitmap compressToBitmap(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int w = options.outWidth;
        int h = options.outHeight;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while a further halving still meets both limits: 4000x3000 with
        // 1000x1000 limits stops at 2, decoding about 2000x1500.
        while (w / (options.inSampleSize * 2) >= maxWidth && h / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // Uses the original size, so the scaled result lands on the final size directly: here
        // min(0.25, 0.333) gives 1000x750.
        float ratio = Math.min((float) maxWidth / w, (float) maxHeight / h);
        if (ratio < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * ratio)), Math.max(1, Math.round(h * ratio)), true);
        }
        int degree = ImageUtils.getBitmapDegree(file.getPath());
        return degree == 0 ? bitmap : ImageUtils.rotateBitmap(bitmap, degree);
    }

    public static class Builder {
        /**
         * build() hands back this same instance, so setters called after build still change it.
         */
        private Compressor compressor = new Compressor();

        public Builder(Context context) {
        }

        public Builder setMaxWidth(int maxWidth) {
            compressor.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            compressor.maxHeight = maxHeight;
            return this;
        }

        /**
         * 质量只用于写文件；compressToBitmap 返回的是位图，不受影响
         */
        public Builder setQuality(int quality) {
            return this;
        }

        public Compressor build() {
            return compressor;
        }
    }
}
