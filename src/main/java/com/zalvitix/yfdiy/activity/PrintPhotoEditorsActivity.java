/*
 * Edits the photos of one print product, one photo at a time, before they are saved to the
 * shopping cart. The photo list comes from the shared LocalPhotoContainer, keyed by the product's
 * goods_sn. mcurrentPosition selects which photo is shown. Any change of position or mode must be
 * followed by setLayout, which redraws the frame, image, count, colour flag and pixel tip. In crop
 * mode the crop box is written back to the photo as a 400-unit cut string and as a raw box, on a
 * delayed timer and on every box move. Adding to the cart checks every photo on a worker thread,
 * then saves and closes the registered activities through main-thread handlers.
 */
package com.zalvitix.yfdiy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.BaseActivity2;
import com.zalvitix.yfdiy.base.Constants;
import com.zalvitix.yfdiy.crop.CropImageView;
import com.zalvitix.yfdiy.entry.LocalPhoto;
import com.zalvitix.yfdiy.entry.LocalPhotoContainer;
import com.zalvitix.yfdiy.entry.PrintGoods;
import com.zalvitix.yfdiy.util.ImageUtils;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles clicks for the back, navigation, delete, batch, mode, count and cart views; the colour
 * checkbox has its own listener.
 */
public class PrintPhotoEditorsActivity extends BaseActivity2 implements View.OnClickListener{
    private LocalPhotoContainer mLocalPhotoContainer;

    /**
     * mDialog holds the delete confirmation; showBatchNumDialog declares a local of the same name,
     * so its count dialog is never stored here.
     */
    private AlertDialog mDialog,mDialog2,mDialog3,mDialog4;
    /**
     *  当前是第几张图片
     */
    private int mcurrentPosition =1;
    /**
     * 显示当前是第几张图片
     */
    private TextView mNumber;
    /**
     * 留白
     */
    private ImageView mWhite,mIvWhite;
    /**
     * 裁剪
     */
    private CropImageView mCrop;
    private ImageView mIvCrop;
    /**
     * 单个加
     */
    private ImageView mOneAdd;
    /**
     * 单个减少
     */
    private ImageView mOneReduce;
    /**
     * 单个数量显示
     */
    private TextView mOneNum;

    /**
     * 全部加
     */
    private ImageView mAllAdd;
    /**
     * 全部减少
     */
    private ImageView mAllReduce;
    /**
     * 全部数量显示
     */
    private TextView mAllNum;
    /**
     * Its click handler toggles based on isAutoColor, which showAutoColor keeps in step with the
     * current photo.
     */
    private ImageView checkBox;
    /**
     * 是否自动调色
     */
    private boolean isAutoColor;
    /**
     * 像素不足提示
     */
    private LinearLayout mllPixelTip;
    /**
     * Replaced in initView by the product passed in the intent; its goods_sn keys the photo list,
     * and its minimum pixel sizes drive the aspect ratio and the pixel tip.
     */
    private PrintGoods.ChildGoods listData = new PrintGoods.ChildGoods();
    private String type;
    private String printType;
    private SharedPreferencesUtil sp;
    /**
     * Re-fetched from the container after every deletion, so indexes refer to the current list.
     */
    private List<LocalPhoto> photolist = new ArrayList();
    /**
     * Side of the square crop view in pixels; getCropBoxLocation divides by it to map screen
     * offsets onto a 400-unit square.
     */
    private int squareLength;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_photo_editors);
        Constants.activities.add(this);
        // Registering in activities6 lets the save handler finish this screen together with the
        // others in that list.
        Constants.activities6.add(this);
        initView();
    }

    private void initView(){
        Intent intent = getIntent();
        // Assumes the intent carries extras; the product must arrive under the "PrintChildGoods"
        // key.
        listData = (PrintGoods.ChildGoods) intent.getExtras().getSerializable("PrintChildGoods");
        type = intent.getExtras().getString("type");
        printType = intent.getExtras().getString("PrintType");
        sp = new SharedPreferencesUtil(this);
        mLocalPhotoContainer = LocalPhotoContainer.getInstance();
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.before).setOnClickListener(this);
        findViewById(R.id.alldeal).setOnClickListener(this);
        findViewById(R.id.after).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.addGoodCar).setOnClickListener(this);
        mNumber = (TextView) findViewById(R.id.number);
        mIvWhite = (ImageView) findViewById(R.id.iv_line1);
        mIvCrop = (ImageView) findViewById(R.id.iv_line2);
        findViewById(R.id.ll_white).setOnClickListener(this);
        findViewById(R.id.ll_crop).setOnClickListener(this);
        mWhite = (ImageView) findViewById(R.id.imageWhite);
        mCrop = (CropImageView) findViewById(R.id.CropImageView);
        mCrop.setCropMoveListener(new mCropMoveListener());
        mOneReduce = (ImageView) findViewById(R.id.one_reduce);
        mOneReduce.setOnClickListener(this);
        mOneAdd = (ImageView) findViewById(R.id.one_add);
        mOneAdd.setOnClickListener(this);
        mOneNum = (TextView) findViewById(R.id.oneNum);
        mOneNum.setOnClickListener(this);
        checkBox = (ImageView) findViewById(R.id.checkbox);
        mllPixelTip = (LinearLayout) findViewById(R.id.ll_pixel_tip);
        mllPixelTip.setVisibility(View.GONE);
        // The crop view is forced square, with the screen width less 10 pixels as its side.
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mCrop.getLayoutParams();
        params2.width = getWidth() - 10;
        params2.height = getWidth() - 10;
        mCrop.setLayoutParams(params2);

        // Must match the crop view's side set just above, or the 400-unit cut values would be
        // scaled wrongly.
        squareLength = getWidth() - 10;
        // The list must not be empty: setLayout and the next line read index 0 at once and would
        // throw.
        photolist = mLocalPhotoContainer.getPhotoList(listData.getGoods_sn());
        setLayout();
        // Takes the first photo's flag and, through the batch call, writes it to every photo of
        // the product, so all start with the same setting.
        setAutoColor(photolist.get(0).isAutoColor());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A toggle always applies to the whole product, not only the shown photo.
                if(isAutoColor){
                    setAutoColor(false);
                }else{
                    setAutoColor(true);
                }
            }
        });


    }


    /**
     * Chooses the frame for the current photo so its long side follows the image's orientation.
     * Example: a view side of 710 and a product of 1800x1200 on a landscape image gives a
     * keep-white frame of 710x473 (710*1200/1800, integer division). The same image with a
     * 1200x1800 product gives the same frame, because the ratio is flipped. Square and portrait
     * images both take the else branch.
     */
    private void setLayout(){
        //计算图片现在的尺寸
        int[] imageWH = ImageUtils.getImageWH(photolist.get(mcurrentPosition - 1).getCopyImagePath());

        if (photolist.get(mcurrentPosition - 1).getPositionType() == LocalPhoto.PositionType.KEEP_WHITE) {
            mIvWhite.setVisibility(View.VISIBLE);
            mIvCrop.setVisibility(View.GONE);
            mWhite.setVisibility(View.VISIBLE);
            mCrop.setVisibility(View.GONE);

            // Keep-white mode: the image view is sized to the product ratio, and the crop view is
            // hidden.
            if (imageWH[0] > imageWH[1]) {
                if (listData.getMin_width_px() > listData.getMin_height_px()) {
                    LinearLayout.LayoutParams params01 = (LinearLayout.LayoutParams) mWhite.getLayoutParams();
                    params01.width = getWidth() - 10;
                    params01.height = (getWidth() - 10) * listData.getMin_height_px() / listData.getMin_width_px();
                    mWhite.setLayoutParams(params01);
                } else {
                    LinearLayout.LayoutParams params01 = (LinearLayout.LayoutParams) mWhite.getLayoutParams();
                    params01.width = getWidth() - 10;
                    params01.height = (getWidth() - 10) * listData.getMin_width_px() / listData.getMin_height_px();
                    mWhite.setLayoutParams(params01);
                }
            } else {
                if (listData.getMin_width_px() > listData.getMin_height_px()) {
                    LinearLayout.LayoutParams params01 = (LinearLayout.LayoutParams) mWhite.getLayoutParams();
                    params01.width = (getWidth() - 10) * listData.getMin_height_px() / listData.getMin_width_px();
                    params01.height = getWidth() - 10;
                    mWhite.setLayoutParams(params01);
                } else {
                    LinearLayout.LayoutParams params01 = (LinearLayout.LayoutParams) mWhite.getLayoutParams();
                    params01.width = (getWidth() - 10) * listData.getMin_width_px() / listData.getMin_height_px();
                    params01.height = getWidth() - 10;
                    mWhite.setLayoutParams(params01);
                }
            }
        } else {
            mIvWhite.setVisibility(View.GONE);
            mIvCrop.setVisibility(View.VISIBLE);
            mCrop.setVisibility(View.VISIBLE);
            mWhite.setVisibility(View.GONE);
            // Crop mode: a fixed aspect ratio makes the box keep the product proportions; the
            // ratio's longer side follows the image's longer side.
            mCrop.setGuidelines(0);
            mCrop.setFixedAspectRatio(true);
            // Static setter, so it affects the CropImageView class rather than only this instance.
            CropImageView.setCornerZoom(false);
            if (imageWH[0] > imageWH[1]) {
                if (listData.getMin_width_px() > listData.getMin_height_px()) {
                    mCrop.setAspectRatio(listData.getMin_width_px(), listData.getMin_height_px());
                } else {
                    mCrop.setAspectRatio(listData.getMin_height_px(), listData.getMin_width_px());
                }
            } else {
                if (listData.getMin_width_px() > listData.getMin_height_px()) {
                    mCrop.setAspectRatio(listData.getMin_height_px(), listData.getMin_width_px());
                } else {
                    mCrop.setAspectRatio(listData.getMin_width_px(), listData.getMin_height_px());
                }
            }
        }
        // Image first, then count, colour flag and pixel tip, all read from the same current
        // photo.
        showImage();
        setOneImage();
        showAutoColor();
        showPixelsTip();
    }


    private void showPixelsTip() {
        if (pixelSatisfy()) {
            mllPixelTip.setVisibility(View.GONE);
        } else {
            // The tip shows whenever the source photo is smaller than the product minimum on
            // either side.
            mllPixelTip.setVisibility(View.VISIBLE);
        }
    }

    private void setAutoColor(boolean autoColor) {
        // Writes the flag to every photo of this product; showAutoColor then reads it back from
        // the current photo to set the icon.
        LocalPhotoContainer.getInstance().batchSetAutoColor(listData.getGoods_sn(), autoColor);
        showAutoColor();
    }
    private void showAutoColor() {
        // Also refreshes isAutoColor, which the checkbox listener reads to decide which way to
        // toggle.
        if (photolist.get(mcurrentPosition - 1).isAutoColor()) {
            isAutoColor = true;
            checkBox.setImageResource(R.drawable.filter_sel);
        } else {
            isAutoColor = false;
            checkBox.setImageResource(R.drawable.filter_nor);
        }
    }

    private void showImage(){
        // Shows e.g. "2/5" for the second of five photos.
        mNumber.setText(mcurrentPosition+"/"+photolist.size());
        if(photolist.get(mcurrentPosition-1).getPositionType() == LocalPhoto.PositionType.KEEP_WHITE) {
            // When the thumbnail path is empty, nothing is loaded and the view keeps its previous
            // image.
            if (!TextUtils.isEmpty(photolist.get(mcurrentPosition - 1).getUploadThumbnailPath())) {
                File file = new File(photolist.get(mcurrentPosition - 1).getUploadThumbnailPath());
                Glide.with(PrintPhotoEditorsActivity.this).load(file).into(mWhite);
            }
        }else{
            if(!TextUtils.isEmpty(photolist.get(mcurrentPosition-1).getUploadThumbnailPath())){
                File file = new File(photolist.get(mcurrentPosition-1).getUploadThumbnailPath());
                Glide.with(PrintPhotoEditorsActivity.this).load(file).into(mCrop);
            }

            // Captures the position so the delayed message can be matched against the photo still
            // being shown.
            final int position = mcurrentPosition;
            // One-shot timer: after 300 ms its background thread posts to handler2 and cancels
            // itself, so the crop box is restored or read on the main thread.
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.obj = "1";
                    msg.arg1 = position;
                    handler2.sendMessage(msg);
                    timer.cancel();
                }
            };
            timer.schedule(task,300);
        }
    }


    /**
     * Runs on the thread that built the activity, so the crop view is touched only from there.
     */
    Handler handler2 =  new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String flag = (String)msg.obj;
            // Drops stale messages. Example: photo 2 schedules its timer, the user taps next
            // within 300 ms, arg1 is 2 while the current position is 3, so nothing happens. Also
            // skipped if the photo was switched to keep-white in the meantime.
            if(flag.equals("1") && msg.arg1 == mcurrentPosition
                    && photolist.get(mcurrentPosition - 1).getPositionType() != LocalPhoto.PositionType.KEEP_WHITE){
                isResetPosition();
            }
        }
    };

    /**
     * A photo without a saved box has the view's current box recorded; otherwise the saved box is
     * moved back into the view.
     */
    public void isResetPosition() {
        if (TextUtils.isEmpty(photolist.get(mcurrentPosition - 1).getCropBoxLocation())) {
            getCropBoxLocation();
        } else {
            // Expects "left,top,right,bottom" as four floats in view pixels, as written by
            // getCropBoxLocation; fewer parts or a bad number throws.
            String[] positionStr = photolist.get(mcurrentPosition - 1).getCropBoxLocation().split(",");
            Log.d("PhotoEditorsActivity", "重新移动裁剪框的位置=" + Float.parseFloat(positionStr[0])
                    + "," + Float.parseFloat(positionStr[1]) + "," + Float.parseFloat(positionStr[2]) + "," + Float.parseFloat(positionStr[3]));

            setCropBoxLocation(Float.parseFloat(positionStr[0]), Float.parseFloat(positionStr[1]),
                    Float.parseFloat(positionStr[2]), Float.parseFloat(positionStr[3]));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.addGoodCar:
                // Saving needs both the login flag and a non-empty token; otherwise the login
                // screen opens and nothing is saved.
                if (sp.getBoolean("isLogin", false) && !TextUtils.isEmpty(sp.getString("token", ""))) {
                    addGoodCar();
                } else {
                    Intent intent = new Intent(PrintPhotoEditorsActivity.this, LoginActivity.class);
                    startActivity(intent);

                }
                break;
            case R.id.before:
                // Navigation stays within 1..size; at either end only a toast is shown.
                if(mcurrentPosition>1){
                    mcurrentPosition = mcurrentPosition - 1;
                    setLayout();
                }else{
                    Toast.makeText(PrintPhotoEditorsActivity.this,"没有上一张！",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.after:
                if(mcurrentPosition < photolist.size()){
                    mcurrentPosition = mcurrentPosition + 1;
                    setLayout();
                }else{
                    Toast.makeText(PrintPhotoEditorsActivity.this,"已经是最后一张！！",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.delete:
                showDeleteTipDialod();
                break;
            case R.id.alldeal:
                showDialog();
                break;
            case R.id.ll_white:
                photolist.get(mcurrentPosition-1).setPositionType(LocalPhoto.PositionType.KEEP_WHITE);
                // Keep-white photos get the fixed cut string that compressCopyImage also assigns.
                photolist.get(mcurrentPosition - 1).setCutPosition("+0,0,400,400");
                // The box is cleared so that a later switch to crop mode records a fresh box from
                // the view.
                photolist.get(mcurrentPosition - 1).setCropBoxLocation("");
                setLayout();
                break;
            case R.id.ll_crop:
                // Only the mode changes; since the saved box is empty after keep-white, the
                // delayed handler2 path records the view's default box about 300 ms later.
                photolist.get(mcurrentPosition-1).setPositionType(LocalPhoto.PositionType.CUT_OUT);
                setLayout();
                break;
            case R.id.one_add:
                OneAdd();
                break;
            case R.id.one_reduce:
                OneReduce();
                break;
            case R.id.oneNum:
                oneBatchNum();
                break;
        }
    }

    private void setOneImage(){
        // The label always shows the model's count, so OneAdd and OneReduce can parse it back.
        mOneNum.setText(""+photolist.get(mcurrentPosition-1).getCount());
    }

    private void OneAdd(){
        // The new count comes from the label text, not from the photo, and has no upper limit.
        int count = Integer.valueOf(mOneNum.getText().toString().trim());
        int mCount = count +1;
        mOneNum.setText(""+mCount);
        photolist.get(mcurrentPosition-1).setCount(mCount);
    }

    private void OneReduce(){
        int count = Integer.valueOf(mOneNum.getText().toString().trim());
        // The count never goes below 1 from this button.
        if(count == 1){
            return;
        }
        int mCount = count -1;
        mOneNum.setText(""+mCount);
        photolist.get(mcurrentPosition-1).setCount(mCount);
    }

    private void oneBatchNum(){
        showBatchNumDialog(0);
    }
    /**
     *
     * @param type 0单个加1 全部加1
     */
    private void showBatchNumDialog(final int type){
        // This local shadows the field of the same name.
        final AlertDialog mDialog = new AlertDialog.Builder(PrintPhotoEditorsActivity.this,
                R.style.CustomProgressDialog).create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();
        View view = LayoutInflater.from(PrintPhotoEditorsActivity.this).inflate(R.layout.dialog_shopping_batch_num,null);
        // Four fifths of the width; -2 is WRAP_CONTENT for the height.
        mDialog.getWindow().setLayout(getWidth() * 4 / 5, -2);
        mDialog.getWindow().setContentView(view);
        // Clearing this flag lets the soft keyboard reach the EditText in the custom content view.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView sureView = (TextView) view.findViewById(R.id.tv_sure);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        final EditText mNum = (EditText) view.findViewById(R.id.et_num);
        // A single edit starts from the current count; a batch edit starts from 1.
        if(type == 0){
            mNum.setText(mOneNum.getText().toString().trim());
        }else{
            mNum.setText("1");
        }
        mNum.setSelection(mNum.getText().length());
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = mNum.getText().toString().trim();
                // Empty input, a zero count and a number that cannot be read are refused and the
                // dialog stays open.
                if(TextUtils.isEmpty(num)||TextUtils.equals("0",num)){
                    showShortToast("请输入数量!");
                    return;
                }
                int n;
                // Digits too large for an int, such as "99999999999", fail to parse, become 0 and
                // are refused below.
                try {
                    n = Integer.parseInt(num);
                } catch (NumberFormatException e) {
                    n = 0;
                }
                if(n <= 0){
                    showShortToast("请输入数量!");
                    return;
                }
                mDialog.dismiss();
                if(type == 0){
                    mOneNum.setText(""+n);
                    photolist.get(mcurrentPosition-1).setCount(n);
                }else{
                    // setLayout follows so that the shown count picks up the batch value.
                    mLocalPhotoContainer.batchSetCount(listData.getGoods_sn(), n);
                    setLayout();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }
    /**
     * Menu with two choices: tv1 leads to batch keep-white, tv2 to the batch count dialog; each
     * dismisses this menu first.
     */
    private void showDialog(){
        mDialog2 = new AlertDialog.Builder(PrintPhotoEditorsActivity.this).create();
        mDialog2.setCanceledOnTouchOutside(false);
        mDialog2.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog2.show();
        View view = getLayoutInflater().inflate(R.layout.popup_layout_volume_set, null);
        mDialog2.getWindow().setLayout(-2, -2);
        mDialog2.getWindow().setContentView(view);
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog2.dismiss();
                showDialog2();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog2.dismiss();
                showBatchNumDialog(1);
            }
        });

    }
    /**
     * 全部留白切换
     */
    private void showDialog2(){
        // Confirming sets every photo of the product to keep-white, then setLayout redraws the
        // current photo in that mode.
        mDialog3 = new AlertDialog.Builder(PrintPhotoEditorsActivity.this).create();
        mDialog3.setCanceledOnTouchOutside(false);
        mDialog3.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog3.show();
        View view = getLayoutInflater().inflate(R.layout.popup_layout_image_type_set, null);

        // Three fifths of the screen width, with the height wrapping its content.
        mDialog3.getWindow().setLayout(getWidth() *3/5, -2);
        mDialog3.getWindow().setContentView(view);
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog3.dismiss();
                mLocalPhotoContainer.batchSetKeepWhite(listData.getGoods_sn());
                setLayout();
                showShortToast("所有图片已全部设置为留白");
            }
        });
    }
    /**
     * 是否删除该图片
     */
    private void showDeleteTipDialod() {
        mDialog = new AlertDialog.Builder(PrintPhotoEditorsActivity.this).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();
        View view = getLayoutInflater().inflate(R.layout.dialog_custom_layout_album_delete, null);
        mDialog.getWindow().setContentView(view);
        mDialog.getWindow().setLayout(-2, -2);
        TextView sureView = (TextView) view.findViewById(R.id.sure);
        TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Removing the only photo leaves nothing to edit, so the screen closes.
                if(mcurrentPosition ==1 &&photolist.size() ==1){
                    mLocalPhotoContainer.remove(photolist.get(mcurrentPosition-1).getId());
                    photolist = LocalPhotoContainer.getInstance().getPhotoList(listData.getGoods_sn());
                    finish();
                }else if(mcurrentPosition ==1 && photolist.size()>1){
                    mLocalPhotoContainer.remove(photolist.get(mcurrentPosition-1).getId());
                    photolist = LocalPhotoContainer.getInstance().getPhotoList(listData.getGoods_sn());
                    mcurrentPosition =1;
                    setLayout();
                }else{
                    // Otherwise the view steps back one. Example: deleting photo 3 of 5 shows
                    // photo 2 of 4, which also keeps the index valid when the last photo is
                    // deleted.
                    mLocalPhotoContainer.remove(photolist.get(mcurrentPosition-1).getId());
                    photolist = LocalPhotoContainer.getInstance().getPhotoList(listData.getGoods_sn());
                    mcurrentPosition = mcurrentPosition -1;
                    setLayout();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }


    /**
     * 加入购物车
     */
    private void addGoodCar() {
        // The progress dialog stays up until handler hides it after every photo has been checked.
        showProgressDialog("加入购物车中，请稍后...");
        new Thread() {
            @Override
            public void run() {
                // Runs off the main thread; results come back only through handler4 and handler.
                compressCopyImage();
            }
        }.start();
    }

    /**
     * 检查所有图片的裁剪数据，异常的按留白处理，检查完成后保存
     */
    private void compressCopyImage() {
        // Any photo with an empty cut string, or with the all-zero string that getCropBoxLocation
        // writes for a zero box at the origin, is forced to keep-white with the fixed cut string.
        for (int i = 0; i < photolist.size(); i++) {
            String cutPosition = photolist.get(i).getCutPosition();
            if (TextUtils.isEmpty(cutPosition) || TextUtils.equals(cutPosition, "0.0,0.0,0.0,0.0")) {
                //如果裁剪位置为空，那么裁剪该图片为白底
                photolist.get(i).setPositionType(LocalPhoto.PositionType.KEEP_WHITE);
                photolist.get(i).setCropBoxLocation("");
                photolist.get(i).setCutPosition("+0,0,400,400");
                Message msg = Message.obtain();
                // Index is boxed as an Integer; handler4 unboxes it to name the photo in a toast.
                msg.obj = i;
                handler4.sendMessage(msg);
            }
            // Sends the save message once, after the last photo has been checked.
            if (i == photolist.size() - 1) {
                Message msg = Message.obtain();
                handler.sendMessage(msg);
            }
        }
    }
    Handler handler4 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int i = (Integer) msg.obj;
            showLongToast(photolist.get(i).getImageName() + "裁剪数据不正常，将按留白处理！");
        }
    };

    /**
     * Each move of the crop box re-reads and stores the box for the current photo; the string
     * argument is not used.
     */
    private class mCropMoveListener implements CropImageView.CropMoveListener{

        @Override
        public void callBackByInterface(String string) {
            getCropBoxLocation();
        }
    }

    private void getCropBoxLocation() {
        // Both rectangles are in view pixels: the displayed image bounds and the crop box bounds.
        RectF rect = mCrop.getImageCoordinates();
        float left = rect.left;
        float top = rect.top;

        RectF rectF = mCrop.getCropCoordinates();
        float cropLeft = rectF.left;
        float cropTop = rectF.top;
        float cropRight = rectF.right;
        float cropBottom = rectF.bottom;

        // Negative coordinates are clamped to 0 before any offsets are taken.
        if (left < 0) left = 0;
        if (top < 0) top = 0;
        if (cropLeft < 0) cropLeft = 0;
        if (cropTop < 0) cropTop = 0;
        if (cropRight < 0) cropRight = 0;
        if (cropBottom < 0) cropBottom = 0;

        // Values are, in order, horizontal offset, vertical offset, width and height of the box
        // relative to the image, scaled to 400 per view side. Example: side 710, image top-left
        // (0,120), box (50,150)-(410,390) gives about 28.17, 16.90, 202.82 and 135.21.
        float y = (cropLeft - left) * 400 / squareLength;
        float w = (cropTop - top) * 400 / squareLength;
        float a = (cropRight - cropLeft) * 400 / squareLength;
        float h = (cropBottom - cropTop) * 400 / squareLength;
        if (y < 0) y = 0;
        if (w < 0) w = 0;
        if (a < 0) a = 0;
        if (h < 0) h = 0;

        String positionY = y + "";
        String positionW = w + "";
        String positionA = a + "";
        String positionH = h + "";
        // Float.toString switches to exponent form for very small or very large values, e.g.
        // "1.0E-4"; these are rewritten as plain decimals with seven places and a US decimal
        // point, here "0.0001000".
        if (positionY.contains("E")) {
            String str = positionY;
            BigDecimal db = new BigDecimal(str);
            String ii = db.toPlainString();
            DecimalFormat df = new DecimalFormat("######0.0000000", DecimalFormatSymbols.getInstance(Locale.US));
            double d1 = Double.valueOf(ii).doubleValue();
            positionY = df.format(d1);
        }
        if (positionW.contains("E")) {
            String str = positionW;
            BigDecimal db = new BigDecimal(str);
            String ii = db.toPlainString();
            DecimalFormat df = new DecimalFormat("######0.0000000", DecimalFormatSymbols.getInstance(Locale.US));
            double d1 = Double.valueOf(ii).doubleValue();
            positionW = df.format(d1);
        }
        if (positionA.contains("E")) {
            String str = positionA;
            BigDecimal db = new BigDecimal(str);
            String ii = db.toPlainString();
            DecimalFormat df = new DecimalFormat("######0.0000000", DecimalFormatSymbols.getInstance(Locale.US));
            double d1 = Double.valueOf(ii).doubleValue();
            positionA = df.format(d1);
        }
        if (positionH.contains("E")) {
            String str = positionH;
            BigDecimal db = new BigDecimal(str);
            String ii = db.toPlainString();
            DecimalFormat df = new DecimalFormat("######0.0000000", DecimalFormatSymbols.getInstance(Locale.US));
            double d1 = Double.valueOf(ii).doubleValue();
            positionH = df.format(d1);
        }
        String position = positionY + "," + positionW + "," + positionA + "," + positionH;
        if (TextUtils.isEmpty(position)) {
            showShortToast("裁剪数据为空，请重试！");
            return;
        }
        // An all-zero result is still stored after the toast; compressCopyImage later turns such a
        // photo into keep-white.
        if (TextUtils.equals(positionY, "0.0")
                && TextUtils.equals(positionW, "0.0")
                && TextUtils.equals(positionA, "0.0")
                && TextUtils.equals(positionH, "0.0")) {
            showShortToast("获取不到裁剪参数，请移动裁剪框重新获取数据！");
        }
        // The cut string is in 400-unit space; the box stored below stays in view pixels so
        // isResetPosition can restore it.
        photolist.get(mcurrentPosition - 1).setCutPosition(position);
        Log.d("PhotoEditorsActivity", "上传图片剪裁位置=" + photolist.get(mcurrentPosition - 1).getCutPosition());

        String resposition = cropLeft + "," + cropTop + "," + cropRight + "," + cropBottom;
        photolist.get(mcurrentPosition - 1).setCropBoxLocation(resposition);
        Log.d("PhotoEditorsActivity", "裁剪框位置=" + photolist.get(mcurrentPosition - 1).getCropBoxLocation());

    }

    private void setCropBoxLocation(float zuoX, float zuoY, float youX, float youY) {
        // Arguments are passed in left, top, right, bottom order.
        mCrop.resetCorp(zuoX, zuoY, youX, youY);
    }

    /**
     * Compares long side with long side and short side with short side, so orientation is ignored.
     * Example: a 1200x1800 photo meets an 1800x1200 product, while a 2000x1000 photo fails on the
     * short side (1000 < 1200). Equal sizes count as met.
     */
    private boolean pixelSatisfy() {
        boolean satisfy = true;
        int imageMax, imageMin;    //图片最长边、最短边
        int pixelMax, pixelMin;    //最小像素最长边、最短边

        if (photolist.get(mcurrentPosition - 1).getSrcWidth() >= photolist.get(mcurrentPosition - 1).getSrcHeight()) {
            imageMax = photolist.get(mcurrentPosition - 1).getSrcWidth();
            imageMin = photolist.get(mcurrentPosition - 1).getSrcHeight();
        } else {
            imageMax = photolist.get(mcurrentPosition - 1).getSrcHeight();
            imageMin = photolist.get(mcurrentPosition - 1).getSrcWidth();
        }

        if (listData.getMin_width_px() >= listData.getMin_height_px()) {
            pixelMax = listData.getMin_width_px();
            pixelMin = listData.getMin_height_px();
        } else {
            pixelMax = listData.getMin_height_px();
            pixelMin = listData.getMin_width_px();
        }

        if (imageMax < pixelMax || imageMin < pixelMin) {
            satisfy = false;
        }
        return satisfy;
    }

    /**
     * Runs on the main thread once compressCopyImage has checked every photo; it saves the cart
     * through the container.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgressDialog();
            LocalPhotoContainer.getInstance().saveShoppingCart(PrintPhotoEditorsActivity.this);
            for (int i = 0; i < photolist.size(); i++) {
                Log.d("PhotoEditorsActivity", "当前所有图片上的getPositionType=" + photolist.get(i).getPositionType());
                Log.d("PhotoEditorsActivity", "当前所有图片上的getCutPosition=" + photolist.get(i).getCutPosition());
            }

            // Finishes every non-null activity registered in activities6, this one included,
            // before opening the works list with the original type extra.
            for (int i = 0; i < Constants.activities6.size(); i++) {
                if (Constants.activities6.get(i) != null) {
                    Constants.activities6.get(i).finish();
                }
            }
            showLongToast("已保存至：我的--冲印作品");
            Intent intent = new Intent(PrintPhotoEditorsActivity.this, PrintWorksActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        }
    };
}
