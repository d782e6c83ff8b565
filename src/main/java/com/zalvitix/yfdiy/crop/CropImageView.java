/*
 * Keeps a crop rectangle over the displayed image and lets the user drag it, or drag a corner to
 * resize it, while the box stays within the image's on-screen bounds. getImageCoordinates supplies
 * those bounds. initCropWindow rebuilds the box whenever the drawable, the view frame, the aspect
 * flag or the ratio changes, so a box set through resetCorp lasts only until the next of these.
 * onTouchEvent picks a mode on ACTION_DOWN, applies moves or resizeTo on each ACTION_MOVE, and on
 * ACTION_UP or ACTION_CANCEL reports the box to the listener. onDraw dims everything outside the
 * box and draws its frame and guidelines.
 */
package com.zalvitix.yfdiy.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 裁剪图片控件：在显示的图片上画一个裁剪框，框可在图片范围内拖动（开启角缩放时拖四角可缩放），
 * 坐标均为本控件内的像素坐标
 */
public class CropImageView extends ImageView {

    /**
     * 裁剪框每次移动（手指抬起）后回调，参数为 "左,上,右,下"
     */
    public interface CropMoveListener {
        void callBackByInterface(String string);
    }

    private static final int GUIDELINES_ON_TOUCH = 1;
    private static final int GUIDELINES_ON = 2;
    /**
     * Read only on ACTION_DOWN, so changing it does not affect a drag already in progress.
     */
    private static boolean sCornerZoom = true;

    private int mGuidelines = GUIDELINES_ON_TOUCH;
    private boolean mFixAspectRatio;
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;
    /**
     * The crop box in view pixels; it is empty when there is no image area, and then onDraw draws
     * no overlay.
     */
    private final RectF mCrop = new RectF();
    private CropMoveListener mListener;

    private static final int MODE_NONE = 0, MODE_MOVE = 1, MODE_CORNER = 2;
    private int mMode = MODE_NONE;
    private float mAnchorX, mAnchorY;// 缩放时不动的对角
    /**
     * Previous event position, from which the move delta is taken; it is updated after every
     * handled event, starting from the down point.
     */
    private float mLastX, mLastY;
    private final float mTouchRadius;
    /**
     * Smallest side, 40dp, that a corner resize allows.
     */
    private final float mMinSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * density;
        mMinSize = 40 * density;
    }

    /**
     * 是否允许拖动四角缩放裁剪框（对所有裁剪控件生效）
     */
    public static void setCornerZoom(boolean cornerZoom) {
        sCornerZoom = cornerZoom;
    }

    public void setCropMoveListener(CropMoveListener listener) {
        mListener = listener;
    }

    /**
     * 三等分辅助线：0 不显示，1 触摸时显示，2 一直显示
     */
    public void setGuidelines(int guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        mFixAspectRatio = fixAspectRatio;
        initCropWindow();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
        initCropWindow();
    }

    /**
     * 图片在控件中的显示区域
     */
    public RectF getImageCoordinates() {
        RectF rect = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            rect.set(drawable.getBounds());
            getImageMatrix().mapRect(rect);
            // The image matrix maps into the content area, so padding is added to get view
            // coordinates; with no drawable the rect stays empty.
            rect.offset(getPaddingLeft(), getPaddingTop());
        }
        return rect;
    }

    /**
     * 裁剪框在控件中的位置
     */
    public RectF getCropCoordinates() {
        // Returns a copy, so callers cannot move the box by changing it.
        return new RectF(mCrop);
    }

    /**
     * 把裁剪框放回保存过的位置
     */
    public void resetCorp(float left, float top, float right, float bottom) {
        // The values are set as given, without clamping to the image or applying the aspect ratio.
        mCrop.set(left, top, right, bottom);
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initCropWindow();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // View size changes move the image, so the box is rebuilt only when the frame actually
        // changed.
        if (changed) {
            initCropWindow();
        }
        return changed;
    }

    /**
     * 固定比例时取图片内最大的该比例矩形并居中，否则四边各内缩10%
     */
    private void initCropWindow() {
        RectF image = getImageCoordinates();
        if (image.width() <= 0 || image.height() <= 0) {
            mCrop.setEmpty();
        } else if (mFixAspectRatio) {
            float ratio = (float) mAspectRatioX / mAspectRatioY;
            float width = image.width();
            float height = image.height();
            // E.g. an 800x600 image at 1:1 gives 1.33 > 1, so width becomes 600 and a centered
            // 600x600 box results; without a fixed ratio the box would be 640x480.
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
            mCrop.set(image.centerX() - width / 2, image.centerY() - height / 2,
                    image.centerX() + width / 2, image.centerY() + height / 2);
        } else {
            mCrop.set(image);
            mCrop.inset(image.width() * 0.1f, image.height() * 0.1f);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        RectF image = getImageCoordinates();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMode = MODE_NONE;
                float[][] corners = {{mCrop.left, mCrop.top}, {mCrop.right, mCrop.top},
                        {mCrop.right, mCrop.bottom}, {mCrop.left, mCrop.bottom}};
                // Corners run TL, TR, BR, BL, so (i + 2) % 4 is the diagonal corner that stays
                // put; e.g. grabbing TR anchors BL. The loop does not stop on a hit, so on a small
                // box the last corner in range wins.
                for (int i = 0; i < 4 && sCornerZoom; i++) {
                    if (Math.hypot(x - corners[i][0], y - corners[i][1]) < mTouchRadius) {
                        mMode = MODE_CORNER;
                        mAnchorX = corners[(i + 2) % 4][0];
                        mAnchorY = corners[(i + 2) % 4][1];
                    }
                }
                // Corners are tested first, so a touch near a corner inside the box resizes rather
                // than moves.
                if (mMode == MODE_NONE && mCrop.contains(x, y)) {
                    mMode = MODE_MOVE;
                }
                if (mMode == MODE_NONE) {
                    // A touch away from the box is not consumed, so other views get it and this
                    // gesture's later events do not come here.
                    return false;
                }
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_MOVE) {
                    // The box keeps its size and stays inside the image.
                    float dx = Math.max(image.left - mCrop.left, Math.min(image.right - mCrop.right, x - mLastX));
                    float dy = Math.max(image.top - mCrop.top, Math.min(image.bottom - mCrop.bottom, y - mLastY));
                    mCrop.offset(dx, dy);
                } else {
                    resizeTo(x, y, image);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                if (mListener != null) {
                    // Floats print with a decimal point, e.g. "100.0,50.0,500.0,450.0".
                    mListener.callBackByInterface(mCrop.left + "," + mCrop.top + "," + mCrop.right + "," + mCrop.bottom);
                }
                break;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    /**
     * 拖动的角移到(x, y)，对角不动；固定比例时高度随宽度而定，均不超出图片
     */
    private void resizeTo(float x, float y, RectF image) {
        // The room runs from the anchor to the image edge on the finger's side: anchor x 100,
        // image 0..800 and finger x 650 give maxWidth 700 and width 550.
        float maxWidth = x < mAnchorX ? mAnchorX - image.left : image.right - mAnchorX;
        float maxHeight = y < mAnchorY ? mAnchorY - image.top : image.bottom - mAnchorY;
        float width = Math.max(mMinSize, Math.min(maxWidth, Math.abs(x - mAnchorX)));
        float height = Math.max(mMinSize, Math.min(maxHeight, Math.abs(y - mAnchorY)));
        if (mFixAspectRatio) {
            float ratio = (float) mAspectRatioX / mAspectRatioY;
            height = width / ratio;
            // With a fixed ratio the width leads; if the height it implies does not fit, the
            // height is capped and the width recomputed from it.
            if (height > maxHeight) {
                height = maxHeight;
                width = height * ratio;
            }
        }
        // Dragging past the anchor puts the box on the anchor's other side.
        float left = x < mAnchorX ? mAnchorX - width : mAnchorX;
        float top = y < mAnchorY ? mAnchorY - height : mAnchorY;
        mCrop.set(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCrop.isEmpty()) {
            return;
        }
        // Dims the view outside the box.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        // Four bands, top, bottom, and the left and right strips between them, cover the outside
        // once without overlapping.
        canvas.drawRect(0, 0, getWidth(), mCrop.top, mPaint);
        canvas.drawRect(0, mCrop.bottom, getWidth(), getHeight(), mPaint);
        canvas.drawRect(0, mCrop.top, mCrop.left, mCrop.bottom, mPaint);
        canvas.drawRect(mCrop.right, mCrop.top, getWidth(), mCrop.bottom, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStrokeWidth(3);
        canvas.drawRect(mCrop, mPaint);
        // In touch mode the lines show only during a drag; ACTION_UP resets mMode and invalidates,
        // which hides them.
        if (mGuidelines == GUIDELINES_ON || (mGuidelines == GUIDELINES_ON_TOUCH && mMode != MODE_NONE)) {
            mPaint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float gx = mCrop.left + mCrop.width() * i / 3;
                float gy = mCrop.top + mCrop.height() * i / 3;
                canvas.drawLine(gx, mCrop.top, gx, mCrop.bottom, mPaint);
                canvas.drawLine(mCrop.left, gy, mCrop.right, gy, mPaint);
            }
        }
    }
}
