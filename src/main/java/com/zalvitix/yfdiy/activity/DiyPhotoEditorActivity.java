/*
 * Lets the user choose a crop region of a photo, optionally turned in 90-degree steps, and returns
 * that region as fractions of the displayed image. onCreate reads a PhotoCropEntry from the intent
 * extras. initData reads the bitmap's size and the target aspect ratio, shrinking that ratio by
 * the frame's insets when the frame is an .nlf file. showImage sizes the container and loads the
 * rotated photo through Glide; each rotate tap runs it again. sure() writes the rotation, draw
 * mode and normalized bounds back into the entry and returns it with RESULT_OK.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.BaseActivity2;
import com.zalvitix.yfdiy.crop.CropImageView;
import com.zalvitix.yfdiy.diyEntry.PhotoCropEntry;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.frame.NLFData;
import com.zalvitix.yfdiy.frame.NlfDecoder;

import java.io.File;

public class DiyPhotoEditorActivity extends BaseActivity2 implements View.OnClickListener {

    private static final String TAG = "DiyPhotoEditorActivity";

    private CropImageView cropImageView;

    /**
     * Rotation in degrees. getOrgBoundWH only sizes the container for 0, 90, 180 and 270; any
     * other value leaves the previous container size in place.
     */
    private int mDegreesRotated = 0;

    private PhotoCropEntry mPhotoCropEntry;

    /**
     * Aspect ratio given to the crop box. It starts as the entry's display size and is reduced by
     * the frame insets in initData.
     */
    private double layerWidth,layerHeight;

    /**
     * Pixel size of the source file as stored on disk, before any rotation.
     */
    private int bitmapWidth,bitmapHeight;

    private String imageUrl;

    /**
     * Container size in pixels, computed by getOrgBoundWH and applied in showImage.
     */
    private float orgBoundW,orgBoundH;

    /**
     * Crop width as a fraction of the displayed image width, and crop height divided by crop
     * width; both are set in sure().
     */
    private float orgBounds_w,orgBounds_hw;

    private LinearLayout mll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_photo_editor);

        mPhotoCropEntry = (PhotoCropEntry) getIntent().getExtras().getSerializable("PhotoCropEntry");
        imageUrl = mPhotoCropEntry.getImagePath();
        mDegreesRotated = mPhotoCropEntry.getRotation();
        // Maps a negative rotation into range so the switch in getOrgBoundWH can match it; for
        // example, -90 becomes 270.
        if (mDegreesRotated<0) {
            mDegreesRotated+=360;
        }
        initData();
        initView();
    }

    private void initData() {
        //得到bitmap宽高
        BitmapFactory.Options option = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel memory
        // is allocated.
        option.inJustDecodeBounds =true;
        BitmapFactory.decodeFile(imageUrl,option);
        bitmapWidth = option.outWidth;
        bitmapHeight = option.outHeight;

        layerWidth = mPhotoCropEntry.getDisplayWidth();
        layerHeight = mPhotoCropEntry.getDisplayHeight();

        //通过相框判断是否是nlf
        String frameUrl = mPhotoCropEntry.getFrameUrl();
        if (!TextUtils.isEmpty(frameUrl)&&frameUrl.endsWith(".nlf")) {
            NLFData nlfData = new NLFData();
            String localFilePath = ResourceContainer.getInstance().get(frameUrl).getLocalFilePath();
            File file = new File(localFilePath);
            if (file.exists()) {
                NlfDecoder.decode(file, nlfData);
                // Frame values are divided by the entry's scale to turn them into display units.
                // For example, a scale of 0.5 gives rateSize 2, so a Photo_X of 10 becomes 20.
                float rateSize = 1 / mPhotoCropEntry.getScale();
                float photoX = nlfData.getPhoto_X() * rateSize;
                float photoY = nlfData.getPhoto_Y() * rateSize;
                // The right-hand inset is the scaled expanded border width minus the left offset;
                // the bottom inset is derived the same way.
                float borderW = nlfData.getExpBorder_W()*rateSize-photoX;
                float borderH = nlfData.getExpBorder_H()*rateSize-photoY;

                // Width loses photoX and borderW twice each, while height loses each of them once.
                // For example, a width of 300 with photoX 20 and borderW 30 gives 300 - 100 = 200.
                layerWidth = layerWidth - photoX - borderW- photoX- borderW;
                layerHeight = layerHeight - photoY - borderH;

            }
        }

    }

    private void initView() {
        mll = (LinearLayout) findViewById(R.id.fl);
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_rotate).setOnClickListener(this);

        showImage();

    }

    private void showImage() {
        // Must run before the layout params are read, because it fills orgBoundW and orgBoundH for
        // the current rotation.
        getOrgBoundWH();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mll.getLayoutParams();
        layoutParams.width = (int) orgBoundW;
        layoutParams.height = (int) orgBoundH;
        mll.setLayoutParams(layoutParams);

        cropImageView.setGuidelines(1);
        cropImageView.setFixedAspectRatio(true);
        // Called on the class, not on the cropImageView instance.
        CropImageView.setCornerZoom(false);
        // The ratio is truncated to int, so fractional layer sizes lose their decimals before
        // reaching the crop view.
        cropImageView.setAspectRatio((int)layerWidth,(int)layerHeight);

        // Start loading the selected image

        Glide.with(this)
                .load(new File(imageUrl))
                .transform(new RotateTransformation(this, mDegreesRotated))
                .into(cropImageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.back:
                finish();
                break;
            //旋转按钮
            case R.id.tv_rotate:
                setRotate();
                break;
            //确认按钮
            case R.id.tv_sure:
                sure();
                break;
        }
    }

    private void setRotate() {
        // Steps a quarter turn and wraps the result; for example, 270 + 90 = 360 becomes 0.
        mDegreesRotated += 90;
        mDegreesRotated = mDegreesRotated%360;

        showImage();
    }

    private void getOrgBoundWH() {
        switch (mDegreesRotated) {
            case 0://0度
            case 180://180度
                // The container is three quarters of getWidth() wide, and its height keeps the
                // image's aspect. For example, a width of 1080 with a 4000x3000 bitmap gives 810
                // by about 607.
                orgBoundW = getWidth()*3/4;
                orgBoundH = bitmapHeight*getWidth()*3/4/bitmapWidth;
                break;
            case 90://90度
            case 270://270度
                // At 90 or 270 degrees the displayed image has its sides swapped, so the bitmap's
                // width and height trade places in the ratio.
                orgBoundW = getWidth()*3/4;
                orgBoundH = bitmapWidth*getWidth()*3/4/bitmapHeight;
                break;
        }
    }

    private float[] getImageCoordinates(){
        RectF imageRect = cropImageView.getImageCoordinates();
        return new float[]{imageRect.left,imageRect.top,imageRect.right,imageRect.bottom};
    }

    private float[] getCropCoordinates(){
        RectF cropRect = cropImageView.getCropCoordinates();
        return new float[]{cropRect.left,cropRect.top,cropRect.right,cropRect.bottom};
    }

    private void sure() {
        float[] imageRect = getImageCoordinates();
        float[] cropRect = getCropCoordinates();

        // The crop offset is taken relative to the image's top-left corner inside the view.
        float cropRectX = cropRect[0] - imageRect[0];
        float cropRectY = cropRect[1] - imageRect[1];

        float cropRectWidth = cropRect[2] - cropRect[0];
        float cropRectHeight = cropRect[3] - cropRect[1];
        float orgBoundWidth = imageRect[2] - imageRect[0];

        orgBounds_w = cropRectWidth/orgBoundWidth;
        orgBounds_hw = cropRectHeight/cropRectWidth;
        // x, y and width are all divided by the displayed image width. For example, an 800-wide
        // image with a crop at (100, 50) of size 400x300 gives x 0.125, y 0.0625, w 0.5 and hw
        // 0.75.
        float orgBounds_x = cropRectX / orgBoundWidth;
        float orgBounds_y = cropRectY / orgBoundWidth;

        //旋转角度
        mPhotoCropEntry.setRotation(mDegreesRotated);
        //图形放置模式
        mPhotoCropEntry.setDrawMode("cut_fit");

        mPhotoCropEntry.setBoundsUsed(true);

        // A crop edge lying left of or above the image edge would give a negative fraction, so it
        // is clamped to 0.
        if (orgBounds_x<0) {
            orgBounds_x=0f;
        }
        if (orgBounds_y<0) {
            orgBounds_y=0f;
        }

        mPhotoCropEntry.setBoundsHw(orgBounds_hw);
        mPhotoCropEntry.setBoundsW(orgBounds_w);
        mPhotoCropEntry.setBoundsX(orgBounds_x);
        mPhotoCropEntry.setBoundsY(orgBounds_y);

        Log.d(TAG,"裁剪后传递的mPhotoCropEntry="+mPhotoCropEntry.toString());

        Intent intent = new Intent(this,DiyActivity.class);
        intent.putExtra("PhotoCropEntry",mPhotoCropEntry);
        // setResult hands the entry back to the caller; the explicit DiyActivity target is not
        // used to start anything here.
        setResult(RESULT_OK,intent);

        finish();
    }

    /**
     * Glide transformation that rotates the decoded bitmap by a fixed angle.
     */
    public class RotateTransformation extends BitmapTransformation {

        private float rotateRotationAngle = 0f;

        public RotateTransformation(Context context, float rotateRotationAngle) {
            super(context);

            this.rotateRotationAngle = rotateRotationAngle;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Matrix matrix = new Matrix();

            // createBitmap with this matrix returns a bitmap sized to the rotated bounds, so a
            // 90-degree turn swaps width and height. The filter flag smooths the result.
            matrix.postRotate(rotateRotationAngle);

            // 围绕原地进行旋转
            Bitmap newBM = Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
            return newBM;
        }

        @Override
        public String getId() {
            // The id works as the cache key, so results for different angles are not reused for
            // one another.
            return "rotate" + rotateRotationAngle;
        }
    }
}
