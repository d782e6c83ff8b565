/*
 * Keeps a fixed crop frame centered in the view and moves the image under it through one Matrix
 * that maps drawable pixels to view pixels. initImage resets the frame and the matrix whenever the
 * view size, the drawable or the frame size changes. Pinch and drag gestures edit the matrix, and
 * keepFocusCovered then pulls it back so the image fills the frame. saveBitmapToFile replays the
 * same matrix onto a canvas scaled from frame size to output size, so the file holds exactly what
 * the frame showed.
 */
package com.zalvitix.yfdiy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 头像裁剪：屏幕中间固定一个裁剪框，图片可拖动、双指缩放，但始终盖满裁剪框；
 * 保存时把框内的部分输出为指定尺寸的图片文件
 */
public class AvatarCropImageView extends ImageView {

    /**
     * 裁剪框样式
     */
    public enum Style {
        RECTANGLE
    }

    public interface OnBitmapSaveCompleteListener {
        void onBitmapSaveSuccess(File file);

        void onBitmapSaveError(File file);
    }

    private Style mStyle = Style.RECTANGLE;
    private int mFocusWidth = 250;
    private int mFocusHeight = 250;
    private OnBitmapSaveCompleteListener mListener;
    /**
     * Shared by touch handling, setImageMatrix and saving; only initImage resets it.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Frame bounds in view coordinates, centered and sized mFocusWidth by mFocusHeight.
     */
    private final RectF mFocusRect = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector mScaleDetector;
    private float mLastX, mLastY;

    public AvatarCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the fingers' focus point keeps the spot under the fingers still;
                // keepFocusCovered may then scale or shift further.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFocusCovered();
                return true;
            }
        });
    }

    public void setOnBitmapSaveCompleteListener(OnBitmapSaveCompleteListener listener) {
        mListener = listener;
    }

    public void setFocusStyle(Style style) {
        mStyle = style;
        invalidate();
    }

    public void setFocusWidth(int width) {
        mFocusWidth = width;
        initImage();
    }

    public void setFocusHeight(int height) {
        mFocusHeight = height;
        initImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor may call this override before this class's fields are
        // assigned, so mFocusRect can still be null here.
        if (mFocusRect != null) {
            initImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initImage();
    }

    /**
     * 裁剪框居中；图片按能盖满裁剪框的最小比例缩放并居中
     */
    private void initImage() {
        mFocusRect.set((getWidth() - mFocusWidth) / 2f, (getHeight() - mFocusHeight) / 2f,
                (getWidth() + mFocusWidth) / 2f, (getHeight() + mFocusHeight) / 2f);
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // The larger ratio makes both sides cover the frame. For a 500 by 1000 image and a 250 by
        // 250 frame, max(0.5, 0.25) is 0.5, giving 250 by 500.
        float scale = Math.max((float) mFocusWidth / dw, (float) mFocusHeight / dh);
        mMatrix.setScale(scale, scale);
        // Centers the scaled image in the view. In a 1080 by 1920 view the 250 by 500 image sits
        // at (415, 710), spanning the frame (415, 835)-(665, 1085).
        mMatrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        setImageMatrix(mMatrix);
    }

    private RectF imageRect() {
        Drawable drawable = getDrawable();
        // Maps the drawable's own bounds through the current matrix to get where the image lies on
        // screen. The caller must ensure a drawable is set.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        return rect;
    }

    /**
     * 缩放不小于盖满裁剪框的比例，平移不露出裁剪框外的空白
     */
    private void keepFocusCovered() {
        RectF rect = imageRect();
        float scale = Math.max(mFocusRect.width() / rect.width(), mFocusRect.height() / rect.height());
        // A factor above 1 means the image is narrower or shorter than the frame. Scaling about
        // the frame center brings it back to at least frame size.
        if (scale > 1) {
            mMatrix.postScale(scale, scale, mFocusRect.centerX(), mFocusRect.centerY());
            rect = imageRect();
        }
        float dx = 0, dy = 0;
        // After the scale step the image is at least frame-sized, so at most one horizontal and
        // one vertical correction apply. An image edge at 430 against a frame left of 415 gives dx
        // = -15.
        if (rect.left > mFocusRect.left) dx = mFocusRect.left - rect.left;
        if (rect.right < mFocusRect.right) dx = mFocusRect.right - rect.right;
        if (rect.top > mFocusRect.top) dy = mFocusRect.top - rect.top;
        if (rect.bottom < mFocusRect.bottom) dy = mFocusRect.bottom - rect.bottom;
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        // The scale detector sees every event first, so a pinch is tracked even while the code
        // below handles drags.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Dragging is ignored while a pinch is in progress, so two fingers never both
                // scale and pan in the same event.
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    keepFocusCovered();
                }
                break;
        }
        // After a pointer goes up, the remaining finger is tracked from where it is.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        mLastX = event.getX(index);
        mLastY = event.getY(index);
        // Returning true keeps the MOVE and UP events coming after DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xAA000000);
        // Four bands above, below, left and right of the frame dim everything outside it with
        // translucent black, leaving the frame area undimmed.
        canvas.drawRect(0, 0, getWidth(), mFocusRect.top, mPaint);
        canvas.drawRect(0, mFocusRect.bottom, getWidth(), getHeight(), mPaint);
        canvas.drawRect(0, mFocusRect.top, mFocusRect.left, mFocusRect.bottom, mPaint);
        canvas.drawRect(mFocusRect.right, mFocusRect.top, getWidth(), mFocusRect.bottom, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(0xFFFFFFFF);
        // A 2 px white stroke outlines the frame over the image.
        canvas.drawRect(mFocusRect, mPaint);
    }

    /**
     * 把裁剪框内的图片缩放到 expectWidth × exceptHeight，以JPEG存入folder，完成后回调监听器。
     * 裁剪框只有矩形样式，isSaveRectangle 不改变输出。
     */
    public void saveBitmapToFile(File folder, int expectWidth, int exceptHeight, boolean isSaveRectangle) {
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        File file = new File(folder, name);
        Drawable drawable = getDrawable();
        if (drawable == null) {
            // A listener must be set before saving; both outcomes call it without a check.
            mListener.onBitmapSaveError(file);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(expectWidth, exceptHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Canvas operations apply to drawing in reverse order: the matrix first, then the shift of
        // the frame's corner to the origin, then this scale. A 250 by 250 frame saved at 500 by
        // 500 scales by 2.
        canvas.scale(expectWidth / mFocusRect.width(), exceptHeight / mFocusRect.height());
        canvas.translate(-mFocusRect.left, -mFocusRect.top);
        canvas.concat(mMatrix);
        drawable.draw(canvas);
        try {
            // Creates the folder if needed. A failure here shows up as an exception when the file
            // is opened.
            folder.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            mListener.onBitmapSaveSuccess(file);
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onBitmapSaveError(file);
        } finally {
            // The bitmap is only needed until it is compressed, so it is recycled on success and
            // on failure.
            bitmap.recycle();
        }
    }
}
