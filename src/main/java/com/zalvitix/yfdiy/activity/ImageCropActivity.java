/*
 * Lets the user crop a picked image inside a fixed 800x800 rectangular focus frame, then saves the
 * crop as a 400x400 file under the temp path and uploads it as the avatar. The confirm button
 * calls saveBitmapToFile, and the view reports back through onBitmapSaveSuccess or
 * onBitmapSaveError. Success leads to uploadAvatar, a multipart POST that carries the stored
 * token. A reply with code 0 returns RESULT_OK and closes the screen; other codes, unparsable
 * replies and network errors show a toast and keep the screen open so the user can retry.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.BaseActivity2;
import com.zalvitix.yfdiy.base.UrlConstants;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.util.FileUtil;
import com.zalvitix.yfdiy.util.ImageUtils;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.view.AvatarCropImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：用户头像裁剪
 */
public class ImageCropActivity extends BaseActivity2 implements View.OnClickListener,AvatarCropImageView.OnBitmapSaveCompleteListener{



    private AvatarCropImageView mCropImageView;
    private Uri imageUri;
    private String path;
    /**
     * Output size of the saved crop, passed to saveBitmapToFile together with mOutputY.
     */
    private int mOutputX = 400;
    private int mOutputY = 400;
    /**
     * Passed as the last argument of saveBitmapToFile; it is set to false in initView.
     */
    private boolean mIsSaveRectangle;//保存时是否按矩形裁剪

    /**
     * Size of the on-screen focus frame, which is separate from the 400x400 output size.
     */
    private int focusWidth=800;
    private int focusHeight=800;
    private SharedPreferencesUtil sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        // The "imageUri" extra must be present, because Uri.parse throws on a null string.
        imageUri= Uri.parse(getIntent().getStringExtra("imageUri"));
        sp= new SharedPreferencesUtil(ImageCropActivity.this);
        initView();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
        mCropImageView=(AvatarCropImageView)findViewById(R.id.CropImageView);
        mCropImageView.setOnBitmapSaveCompleteListener(this);

        mIsSaveRectangle=false;
        mCropImageView.setFocusStyle(AvatarCropImageView.Style.RECTANGLE);
        mCropImageView.setFocusWidth(focusWidth);
        mCropImageView.setFocusHeight(focusHeight);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        options.inSampleSize = calculateInSampleSize(options,dm.widthPixels,dm.heightPixels);
        options.inJustDecodeBounds = false;
        mCropImageView.setImageBitmap(ImageUtils.getimage(FileUtil
                .getRealFilePath(ImageCropActivity.this, imageUri), 800, 800));
    }
    /**
     * 按目标宽高计算图片采样率
     */
    public  int calculateInSampleSize(BitmapFactory.Options opt,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        int width = opt.outWidth;
        int height = opt.outHeight;
        int inSampleSize = 1;
        // Only the longer side is used, and integer division rounds down. Example: a 4000x3000
        // source with a 1080x1920 target exceeds it, width is the longer side, and 4000 / 1080
        // gives 3.
        if(height > reqHeight || width > reqWidth){
            if (width > height) {
                inSampleSize = width / reqWidth;
            }else{
                inSampleSize = height / reqHeight;
            }
        }
        return inSampleSize;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.sure:
                // The crop is written under the temp directory, and the resulting File comes back
                // through the save listener.
                File fileDir = new File(ResourceContainer.TEMP_PATH + File.separator);
                mCropImageView.saveBitmapToFile(fileDir, mOutputX, mOutputY, mIsSaveRectangle);
                break;
        }
    }

    @Override
    public void onBitmapSaveSuccess(File file) {
        // The upload only starts after the view reports a successful save.
        uploadAvatar(file);
    }

    @Override
    public void onBitmapSaveError(File file) {
        showShortToast("头像保存失败，获取不到图片！");
    }

    private void uploadAvatar(File file) {
        // Guards against the saved file having disappeared before the upload starts.
        if (!file.exists()) {
            showShortToast("头像保存失败，文件不存在!");
            return;
        }
        showProgressDialog("正在上传头像，请稍后...");
        Map<String,String> params=new HashMap<>();
        // If no token is stored, an empty token is sent.
        params.put("token",sp.getString("token",""));
        params.put("type","avatar");
        Log.d("测试","上传头像params type="+params.get("type"));
        // The request sends the action type modifyUserInfo in the query, with the form field type
        // set to "avatar" and the file in the "avatar" part.
        String url = UrlConstants.getServerUrl()+"yfs/api/index.php/rfuserapi/gateway?action_type=modifyUserInfo";
        // Each of the write, read and connect timeouts is 5 * 60 * 1000 = 300000 ms, or five
        // minutes, to allow for slow image uploads.
        OkHttpUtils.post()
                .addFile("avatar",file.getName(),file)
                .url(url)
                .params(params)
                .build()
                .writeTimeOut(5 * 60 * 1000)
                .readTimeOut(5 * 60 * 1000)
                .connTimeOut(5 * 60 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgressDialog();
                        Log.d("测试","上传头像onError="+e.toString());
                        showShortToast("头像保存失败，网络错误！");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        hideProgressDialog();
                        Log.d("测试","上传头像onResponse"+response.toString());
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // getInt and getString throw JSONException if "code" or "message" is
                            // missing, and the catch below turns that into a failure toast.
                            int code=jsonObject.getInt("code");
                            String message=jsonObject.getString("message");
                            if(code==0){
                                showShortToast("头像保存成功");
                                Intent intent=new Intent(ImageCropActivity.this,PersonInfoActivity.class);
                                // The caller receives RESULT_OK in its activity result; the intent
                                // carries no extras.
                                setResult(RESULT_OK,intent);
                                finish();
                            }else {
                                showShortToast("头像保存失败"+message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showShortToast("头像保存失败"+e.toString());
                        }
                    }
                });
    }
}
