/*
 * Shows and edits the user's profile: avatar, nickname, mobile phone, email, sex and birthday,
 * with links out to the area and password screens. Each edit dialog builds an UpdataPersonInfo
 * carrying the stored token and sends it through startZalvitixService under flag 164. The profile
 * fetch uses flag 2 and the verification-code request uses flag 158. Replies arrive as Processor
 * events on the main thread and are routed by that same flag; a successful update triggers a fresh
 * fetch, which replaces userInfo and redraws every label through setData. userInfo is the shared
 * state that the click handler and every dialog read to pre-fill inputs, and mDialog holds
 * whichever edit dialog was opened last.
 */
package com.zalvitix.yfdiy.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.entry.GetVerificationCode;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.Token;
import com.zalvitix.yfdiy.entry.UpdataPersonInfo;
import com.zalvitix.yfdiy.entry.UserInfo;
import com.zalvitix.yfdiy.entry.VerificationCode;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.util.StringHelper;
import com.zalvitix.yfdiy.view.CircleImageView;
import com.zalvitix.yfdiy.view.wheelview.ArrayWheelAdapter;
import com.zalvitix.yfdiy.view.wheelview.WheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered in initView as the click listener for the back button and every profile row, so
 * onClick dispatches purely on the view id.
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "PersonInfoActivity";

    /**
     * Source of the "token" string sent with every request; it is created in initView, so nothing
     * that reads it may run before onCreate has called initView.
     */
    private SharedPreferencesUtil sp;

    private CircleImageView miv_avatar;
    /**
     * mtv_code is not bound in initView; it is assigned only when the mobile dialog opens, and the
     * countdown runnable and the flag 158 callbacks write to it.
     */
    private TextView mtv_nickname, mtv_mobile, mtv_email, mtv_sex, mtv_birthday, mtv_area, mtv_code;

    /**
     * Camera output target: the capture intent writes the photo to this path, and onActivityResult
     * reads the same path back to crop it.
     */
    private String filePath = ResourceContainer.TEMP_PATH + File.separator + "avatar.jpg";
    /**
     * Activity request codes for startActivityForResult; they are separate from the permission
     * request codes 1 and 2 used by checkAlbumPermission and checkCameraPermission.
     */
    private static final int PHOTO_REQUEST_CAMERA = 5; // 拍照
    private static final int PHOTO_REQUEST_GALLERY = 6; // 相册
    private static final int PHOTO_REQUEST_CUT = 7; // 结果

    /**
     * Lets onResume skip fetching on the first resume, because onCreate has already started a
     * fetch.
     */
    private boolean isFirstIn = true;

    /**
     * Starts as an empty object so that onClick and the dialogs can call its getters before the
     * first fetch returns; each successful flag 2 reply replaces it.
     */
    private UserInfo userInfo = new UserInfo();
    /**
     * Remaining seconds of the resend countdown; every path that stops the countdown resets it to
     * 120, so the next run starts from the full count.
     */
    private int second = 120;
    private VerificationCode verificationCode = new VerificationCode();

    /**
     * Shared by the nickname, mobile, email, sex and birthday dialogs; each one overwrites it, so
     * a confirm listener dismisses whichever dialog was opened most recently.
     */
    private AlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        // initView must run before getUserInfo, because getUserInfo reads sp, which initView
        // creates.
        initView();
        // The progress dialog is hidden again in the flag 2 branch of whichever network callback
        // answers.
        showProgressDialog("正在获取个人信息...");
        getUserInfo();
    }

    private void initView() {
        sp = new SharedPreferencesUtil(this);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.ll_avatar).setOnClickListener(this);
        findViewById(R.id.ll_nickname).setOnClickListener(this);
        findViewById(R.id.ll_mobile).setOnClickListener(this);
        findViewById(R.id.ll_email).setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.ll_birthday).setOnClickListener(this);
        findViewById(R.id.ll_area).setOnClickListener(this);
        findViewById(R.id.ll_changePassword).setOnClickListener(this);

        miv_avatar = findViewById(R.id.iv_avatar);
        mtv_nickname = findViewById(R.id.tv_nickname);
        mtv_mobile = findViewById(R.id.tv_mobile);
        mtv_email = findViewById(R.id.tv_email);
        mtv_sex = findViewById(R.id.tv_sex);
        mtv_birthday = findViewById(R.id.tv_birthday);
        mtv_area = findViewById(R.id.tv_area);
    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        Token token = new Token();
        // An empty string is sent when no token has been saved.
        token.setToken(sp.getString("token", ""));
        Log.d(TAG, "获取个人信息传递body----------");
        // Flag 2 ties the reply to the case 2 branches of onNetworkSuccessCallback and
        // onNetworkFailureCallback.
        startZalvitixService(new RequestParam(2, token));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.ll_avatar:
                selectAvatar();
                break;

            case R.id.ll_nickname:
                changeNickNameDialog();
                break;

            // The mobile row opens the edit dialog only while no phone number is on file; once a
            // number is set, the tap returns before reaching the dialog.
            case R.id.ll_mobile:
                if (!TextUtils.isEmpty(userInfo.getMobile_phone())) {
                    return;
                }
                changeMobileDialog();
                break;
            case R.id.ll_email:
                changeEmailDialog();
                break;

            case R.id.ll_sex:
                changeSexDialog();
                break;

            case R.id.ll_birthday:
                changeBirthdayDialog();
                break;

            case R.id.ll_area:
                startActivity(new Intent(this, PersonAreaActivity.class));
                break;

            case R.id.ll_changePassword:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Receives replies for every request this screen sends, on the main thread as ThreadMode.MAIN
     * requires, and switches on the flag given to RequestParam; any other flag falls to default
     * and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent networkSuccessEvent) {
        int requestCode = networkSuccessEvent.getRequestFlag();
        switch (requestCode) {
            case 2:
                hideProgressDialog();
                // Result code 0 means success; the payload is cast to UserInfo, so flag 2 replies
                // must carry that type.
                if (networkSuccessEvent.getResult().getCode() == 0) {
                    userInfo = (UserInfo) networkSuccessEvent.getResult().getData();
                    Log.d(TAG, "获取个人信息接口返回----------" + userInfo.toString());
                    setData();

                } else if (networkSuccessEvent.getResult().getCode() == -1003) {
                    showShortToast(networkSuccessEvent.getResult().getMessage());
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    showShortToast(networkSuccessEvent.getResult().getMessage());
                }
                break;

            case 158:
                hideProgressDialog();
                if (networkSuccessEvent.getResult().getCode() == 0) {
                    showShortToast("获取验证码成功！");
                    // The returned VerificationCode is stored in a field; the user still types the
                    // received code by hand into the mobile dialog.
                    verificationCode = (VerificationCode) networkSuccessEvent.getResult().getData();
                    Log.d(TAG, "获取验证码接口返回结果-----------" + verificationCode.toString());
                } else {
                    // A refused code request stops the countdown at once and restores the button
                    // label, so the user can ask again without waiting out the 120 seconds.
                    handler.removeCallbacks(runnable);
                    mtv_code.setText("获取验证码");
                    second = 120;
                    showShortToast(networkSuccessEvent.getResult().getMessage());
                }
                break;

            case 164: // 更改个人信息接口，包括email、nickname、mobile_phone、birthday、sex
                hideProgressDialog();
                Result result = networkSuccessEvent.getResult();
                Log.d(TAG, "更新个人信息的昵称返回结果---------" + result.toString());
                if (result.getCode() == 0) {
                    showShortToast("更新个人信息成功！");
                    // Rather than patching one label locally, the whole profile is reloaded, so
                    // setData redraws from what the server now holds.
                    getUserInfo();
                } else if (result.getCode() == -1003) {
                    showShortToast(result.getMessage());
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    showShortToast(result.getMessage());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles transport failures for the same three flags; each branch hides the progress dialog
     * and shows the error text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent networkFailureEvent) {
        int requestCode = networkFailureEvent.getRequestFlag();
        switch (requestCode) {
            case 2:
                hideProgressDialog();
                showShortToast(networkFailureEvent.getErrorMsg());
                break;

            case 158:
                hideProgressDialog();
                showShortToast(networkFailureEvent.getErrorMsg());
                // Same reset as a refused code request in the success callback, so a failed send
                // never leaves the countdown running.
                handler.removeCallbacks(runnable);
                mtv_code.setText("获取验证码");
                second = 120;
                break;

            case 164:
                hideProgressDialog();
                showShortToast(networkFailureEvent.getErrorMsg());
                break;

            default:
                break;
        }
    }

    /**
     * Copies userInfo into the labels; any empty field shows the placeholder 未设置 ("not set")
     * instead.
     */
    private void setData() {
        // With no avatar URL the image view is left unchanged, keeping whatever it already shows.
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            Glide.with(this).load(userInfo.getAvatar()).into(miv_avatar);
        }

        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            mtv_nickname.setText(userInfo.getNickname());
        } else {
            mtv_nickname.setText("未设置");
        }

        if (!TextUtils.isEmpty(userInfo.getMobile_phone())) {
            mtv_mobile.setText(userInfo.getMobile_phone());
        } else {
            mtv_mobile.setText("未设置");
        }

        if (!TextUtils.isEmpty(userInfo.getEmail())) {
            mtv_email.setText(userInfo.getEmail());
        } else {
            mtv_email.setText("未设置");
        }

        if (!TextUtils.isEmpty(userInfo.getRegion())) {
            mtv_area.setText(userInfo.getRegion());
        } else {
            mtv_area.setText("未设置");
        }

        // A birthday of 0000-00-00 counts as unset, the same as an empty one.
        if (TextUtils.isEmpty(userInfo.getBirthday()) || TextUtils.equals(userInfo.getBirthday(), "0000-00-00")) {
            mtv_birthday.setText("未设置");
        } else {
            mtv_birthday.setText(userInfo.getBirthday());
        }

        // Sex is stored as a code: empty or "0" is unset, "1" shows 男, and any other value shows
        // 女.
        if (TextUtils.isEmpty(userInfo.getSex()) || TextUtils.equals(userInfo.getSex(), "0")) {
            mtv_sex.setText("未设置");
        } else if (TextUtils.equals(userInfo.getSex(), "1")) {
            mtv_sex.setText("男");
        } else {
            mtv_sex.setText("女");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes, for example returning from PersonAreaActivity or ChangePasswordActivity,
        // refetch so that changes made there appear here.
        if (isFirstIn) {
            isFirstIn = false;
        } else {
            getUserInfo();
        }
    }

    /**
     * 选择头像
     */
    private void selectAvatar() {
        // Bottom sheet with album, camera and cancel buttons; each button dismisses the sheet
        // after acting, and a touch outside also closes it.
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog2, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height, with x at 0, pushes the window down to the bottom edge
        // of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Button album = (Button) view.findViewById(R.id.album);
        album.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkAlbumPermission();
                dialog.dismiss();
            }
        });

        Button photo = (Button) view.findViewById(R.id.photo);
        photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkCameraPermission();
                dialog.dismiss();
            }
        });
        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 检查是否有访问内存权限
     */
    private void checkAlbumPermission() {
        // Only READ_EXTERNAL_STORAGE is checked, but both storage permissions are requested when
        // it is missing; request code 1 routes the answer back to showAlbumPreview.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            String[] permissionArray = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermission(permissionArray, 1);
        } else {
            showAlbumPreview();
        }
    }

    /**
     * 检查是否有访问摄像权限
     */
    private void checkCameraPermission() {
        // Only CAMERA is checked; request code 2 asks for the camera and both storage permissions
        // together.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            String[] permissionArray = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermission(permissionArray, 2);
        } else {
            showCameraPreview();
        }
    }

    /**
     * 请求权限
     */
    private void requestPermission(final String[] permissionArray, final int PERMISSION_REQUEST_CODE) {
        // The rationale test looks only at the first permission in the array; when it is true, the
        // system prompt appears only after the user taps the confirm button of the explanation
        // dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionArray[0])) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示").setMessage("为了正常使用某些功能,请开启权限！");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(PersonInfoActivity.this, permissionArray, PERMISSION_REQUEST_CODE);
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            ActivityCompat.requestPermissions(this, permissionArray, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, which is READ_EXTERNAL_STORAGE for code 1 and
        // CAMERA for code 2; codes this screen did not use go to the superclass.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showAlbumPreview();
            } else {
                Toast.makeText(this, "访问内部存储卡权限被禁止！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCameraPreview();
            } else {
                Toast.makeText(this, "访问摄像头权限被禁止！", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 用户点击了相册
     */
    private void showAlbumPreview() {
        // ACTION_PICK with an image MIME type lets the user choose an existing picture, and its
        // Uri arrives in the result Intent.
        Intent intentFromAlbum = new Intent(Intent.ACTION_PICK);
        intentFromAlbum.setType("image/*");
        startActivityForResult(intentFromAlbum, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 用户点击了相机
     */
    private void showCameraPreview() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes to filePath instead of returning the image in
        // the result Intent.
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
        startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                // Gallery results are judged by a non-null Intent rather than by resultCode; a
                // pick that returns no data skips cropping.
                if (data != null) {
                    toCrop(data.getData());
                }
                break;

            case PHOTO_REQUEST_CAMERA:
                // The camera result carries no image when EXTRA_OUTPUT is used, so success is
                // judged by RESULT_OK and the picture is read back from filePath.
                if (resultCode == RESULT_OK) {
                    Uri uri = Uri.fromFile(new File(filePath));
                    toCrop(uri);
                }
                break;
        }
    }

    /**
     * 剪裁
     */
    public void toCrop(Uri uri) {
        // The Uri is passed as a string extra named imageUri, and the crop screen is started for a
        // result under PHOTO_REQUEST_CUT.
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.putExtra("imageUri", uri.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Nickname editor pre-filled with the current name; blank input only warns, and any other
     * trimmed text is sent as a "nickname" update under flag 164.
     */
    private void changeNickNameDialog() {
        mDialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();

        // The custom view is set on the window after show(), once the dialog has built its own
        // content, so that it replaces that content; the width is four fifths of getWidth().
        View view = getLayoutInflater().inflate(R.layout.dialog_person_nickname, null);
        mDialog.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(view);
        // AlertDialog blocks the soft keyboard when it finds no text input in its own view;
        // clearing this flag lets the EditText inside the custom view bring up the keyboard.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView mtv_sure = view.findViewById(R.id.tv_sure);
        final EditText mNickname = view.findViewById(R.id.et_nickname);
        mNickname.setText(userInfo.getNickname());
        // Places the cursor after the existing text.
        mNickname.setSelection(mNickname.getText().length());

        mtv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mNickname.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showShortToast("请输入昵称！");
                } else {
                    UpdataPersonInfo updataPersonInfo = new UpdataPersonInfo();
                    updataPersonInfo.setType("nickname");
                    updataPersonInfo.setNickname(content);
                    // The dialog closes before the request goes out, and the progress dialog stays
                    // up until the flag 164 reply arrives.
                    mDialog.dismiss();
                    showProgressDialog("正在更新个人信息，请稍后...");
                    updataPersonInfo.setToken(sp.getString("token", ""));
                    startZalvitixService(new RequestParam(164, updataPersonInfo));
                }
            }
        });

    }

    /**
     * Mobile editor: the code button starts a 120 second countdown and requests a verification
     * code for the typed number, and confirm sends the number plus the typed code as a
     * "mobile_phone" update.
     */
    private void changeMobileDialog() {
        mDialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();

        View view = getLayoutInflater().inflate(R.layout.dialog_person_mobile, null);
        mDialog.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(view);
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView mtv_sure = view.findViewById(R.id.tv_sure);
        final EditText et_mobile = view.findViewById(R.id.et_mobile);
        final EditText et_code = view.findViewById(R.id.et_code);
        // Kept in a field rather than a local so that the countdown runnable and the flag 158
        // callbacks can update this same label.
        mtv_code = view.findViewById(R.id.tv_code);


        mtv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = et_mobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    showShortToast("手机号码不能为空！");
                } else if (!StringHelper.isMobileNO(mobile)) {
                    showShortToast("请输入正确的手机号码！");
                } else {
                    // The label doubles as the countdown state: a new request is sent only while
                    // it reads 获取验证码, so taps during the countdown are ignored.
                    if (TextUtils.equals(mtv_code.getText().toString().trim(), "获取验证码")) {
                        // A zero delay runs the first tick on the next main-loop pass, so the
                        // label switches to 119s后重发 almost at once.
                        handler.postDelayed(runnable, 0);
                        sendVerifyCode(mobile);
                    }
                }
            }
        });

        mtv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_mobile.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                // Checks run in this order: empty phone, empty code, then phone format; the
                // request is sent only when all three pass.
                if (TextUtils.isEmpty(phone)) {
                    showShortToast("请输入手机号码！");
                } else if (TextUtils.isEmpty(code)) {
                    showShortToast("请输入验证码！");
                } else if (!StringHelper.isMobileNO(phone)) {
                    showShortToast("非法的手机号码！");
                } else {
                    mDialog.dismiss();
                    showProgressDialog("正在更新个人信息，请稍后...");
                    UpdataPersonInfo updataPersonInfo = new UpdataPersonInfo();
                    updataPersonInfo.setType("mobile_phone");
                    updataPersonInfo.setMobile(phone);
                    updataPersonInfo.setVerification_code(code);
                    updataPersonInfo.setToken(sp.getString("token", ""));
                    startZalvitixService(new RequestParam(164, updataPersonInfo));
                }
            }
        });

    }

    /**
     * Sends only the phone number under flag 158; the reply lands in the 158 branches of the two
     * network callbacks.
     */
    private void sendVerifyCode(String mobile) {
        GetVerificationCode getVerificationCode = new GetVerificationCode();
        getVerificationCode.setMobile(mobile);
        Log.d(TAG, "获取验证码接口传递body-----------" + getVerificationCode.toString());
        startZalvitixService(new RequestParam(158, getVerificationCode));
    }

    /**
     * Built while the activity is constructed on the main thread, so it posts to the main looper
     * and the runnable can touch views directly.
     */
    Handler handler=new Handler();
    /**
     * One countdown tick: decrement, show the remaining seconds, then reschedule one second later.
     * Starting from 120, the label shows 119s后重发, 118s后重发 and so on; on the tick that reaches 0 it
     * restores 获取验证码 and resets second to 120.
     */
    Runnable runnable=new Runnable(){
        @Override
        public void run() {
            second--;
            mtv_code.setText(second + "s后重发");
            if (second<=0){
                handler.removeCallbacks(runnable);
                mtv_code.setText("获取验证码");
                second = 120;
            } else {
                handler.postDelayed(this,1000);
            }
        }
    };



    /**
     * Email editor pre-filled with the current address; a non-empty entry that
     * StringHelper.isEmail accepts is sent as an "email" update under flag 164.
     */
    private void changeEmailDialog() {
        mDialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();

        View view = getLayoutInflater().inflate(R.layout.dialog_person_email, null);
        mDialog.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(view);
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView mtv_sure = view.findViewById(R.id.tv_sure);
        final EditText mContent = (EditText) view.findViewById(R.id.et_email);
        mContent.setText(userInfo.getEmail());
        mContent.setSelection(mContent.getText().length());

        mtv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mContent.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    showShortToast("请输入邮箱！");
                } else {
                    mDialog.dismiss();
                    if (!StringHelper.isEmail(email)) {
                        showShortToast("非法邮箱格式！");
                    } else {
                        showProgressDialog("正在更新个人信息，请稍后...");
                        UpdataPersonInfo updataPersonInfo = new UpdataPersonInfo();
                        updataPersonInfo.setType("email");
                        updataPersonInfo.setEmail(email);
                        updataPersonInfo.setToken(sp.getString("token", ""));
                        startZalvitixService(new RequestParam(164, updataPersonInfo));
                    }
                }
            }
        });

    }


    /**
     * Icon pair for the sex dialog; after either row is tapped, one shows filter_sel and the other
     * filter_nor.
     */
    private ImageView checkbox1, checkbox2;
    /**
     * Pending choice in the sex dialog, "1" or "2" once picked; it starts from the stored value
     * and is what confirm sends.
     */
    private String sexConten;

    private void changeSexDialog() {
        mDialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();

        View view = getLayoutInflater().inflate(R.layout.dialog_person_sex, null);
        mDialog.getWindow().setLayout(getWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(view);
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView mtv_sure = view.findViewById(R.id.tv_sure);
        checkbox1 = (ImageView) view.findViewById(R.id.checkbox1);
        checkbox2 = (ImageView) view.findViewById(R.id.checkbox2);

        sexConten = userInfo.getSex();
        // With an unset stored value (empty or "0"), neither icon is changed here, so the layout's
        // own images stay and confirm refuses until a row is tapped.
        if (!TextUtils.isEmpty(sexConten) && !TextUtils.equals(sexConten, "0")) {
            if (TextUtils.equals(sexConten, "1")) {
                sexConten = "1";
                checkbox1.setImageResource(R.drawable.filter_sel);
                checkbox2.setImageResource(R.drawable.filter_nor);
            } else {
                sexConten = "2";
                checkbox1.setImageResource(R.drawable.filter_nor);
                checkbox2.setImageResource(R.drawable.filter_sel);
            }
        }

        RelativeLayout manRL = (RelativeLayout) view.findViewById(R.id.manRL);
        RelativeLayout womanRL = (RelativeLayout) view.findViewById(R.id.womanRL);

        manRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sexConten = "1";
                checkbox1.setImageResource(R.drawable.filter_sel);
                checkbox2.setImageResource(R.drawable.filter_nor);
            }
        });

        womanRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sexConten = "2";
                checkbox1.setImageResource(R.drawable.filter_nor);
                checkbox2.setImageResource(R.drawable.filter_sel);
            }
        });

        mtv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against confirming without a choice, including a null value taken from
                // userInfo.
                if (TextUtils.isEmpty(sexConten) || TextUtils.equals(sexConten, "0")) {
                    showShortToast("请选择性别！");
                } else {
                    mDialog.dismiss();
                    showProgressDialog("正在更新个人信息，请稍后...");
                    UpdataPersonInfo updataPersonInfo = new UpdataPersonInfo();
                    updataPersonInfo.setType("sex");
                    updataPersonInfo.setSex(sexConten);
                    updataPersonInfo.setToken(sp.getString("token", ""));
                    startZalvitixService(new RequestParam(164, updataPersonInfo));
                }
            }
        });

    }


    // 以下包含年月日
    private WheelView mWheelViewYear, mWheelViewMonth, mWheelViewDay;
    /**
     * Labels for the three wheels, each a number followed by a unit character; they are cleared
     * and rebuilt every time the birthday dialog opens.
     */
    private List<String> yearData = new ArrayList<>();
    private List<String> monthData = new ArrayList<>();
    private List<String> dayData = new ArrayList<>();
    private int currentYear, currentMonth, currentDay;
    /**
     * Indices into yearData, monthData and dayData of the committed selection; the sure button
     * builds the date from these, not from the wheels directly.
     */
    private int mCurrentPositionYear, mCurrentPositionMonth,mCurrentPositionDay;

    /**
     * Birthday picker with year, month and day wheels that together never allow a date after today
     * or a day past the end of the month.
     */
    private void changeBirthdayDialog() {
        Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        // Calendar months are zero-based, so 1 is added to match the 1 to 12 month labels.
        currentMonth = c.get(Calendar.MONTH) + 1;
        currentDay = c.get(Calendar.DAY_OF_MONTH);

        // The year list runs from 1938 to the current year, so a year's index is the year minus
        // 1938.
        int startYear = 1938;
        yearData.clear();
        monthData.clear();
        dayData.clear();
        for (int i = startYear; i <= currentYear; i++) {
            yearData.add(i + "年");
        }
        for (int i = 1; i <= 12; i++) {
            monthData.add(i + "月");
        }
        // Every month gets 31 day labels; shorter months are enforced by clamping in the wheel
        // listeners through isAllowSelected.
        for (int i = 1; i <= 31; i++) {
            dayData.add(i + "日");
        }

        // Reset so that an unset birthday opens the wheels at 1938, month 1, day 1.
        mCurrentPositionYear = 0;
        mCurrentPositionMonth = 0;
        mCurrentPositionDay = 0;

        if (!TextUtils.isEmpty(userInfo.getBirthday()) && !TextUtils.equals(userInfo.getBirthday(), "0000-00-00")) {
            // Takes the date part before any space, then splits it on dashes; for example
            // 1990-05-07 gives indices 52, 4 and 6.
            String str = userInfo.getBirthday().split(" ")[0];
            String[] strSplit = str.split("-");
            mCurrentPositionYear = Integer.valueOf(strSplit[0]) - startYear;
            mCurrentPositionMonth = Integer.valueOf(strSplit[1]) - 1;
            mCurrentPositionDay = Integer.valueOf(strSplit[2]) - 1;
        }

        mDialog = new AlertDialog.Builder(this, R.style.CustomProgressDialog).create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // Anchored to the bottom, stretched to full width below, with a slide animation and a
        // white background.
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.show();

        View view = getLayoutInflater().inflate(R.layout.dialog_pick_date, null);
        mDialog.getWindow().setContentView(view);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setWindowAnimations(R.style.Animation_Dialog_buttom_in_out);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);

        TextView sure = (TextView) view.findViewById(R.id.sure);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each label loses its last character (the unit) and single digits are
                // zero-padded, so indices 52, 4 and 6 produce 1990-05-07, sent as a "birthday"
                // update.
                String year = yearData.get(mCurrentPositionYear).substring(0, yearData.get(mCurrentPositionYear).length() - 1);
                String month = monthData.get(mCurrentPositionMonth).substring(0, monthData.get(mCurrentPositionMonth).length() - 1);
                if (month.length() == 1) {
                    month = "0" + month;
                }
                String day = dayData.get(mCurrentPositionDay).substring(0, dayData.get(mCurrentPositionDay).length() - 1);
                if (day.length() == 1) {
                    day = "0" + day;
                }
                String date = year + "-" + month + "-" + day;
                if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month) || TextUtils.isEmpty(day)) {
                    showShortToast("请选择出生日期！");
                } else {
                    Log.d("测试", "选择的出生年月日=" + date);
                    mDialog.dismiss();
                    showProgressDialog("正在更新个人信息，请稍后...");
                    UpdataPersonInfo updataPersonInfo = new UpdataPersonInfo();
                    updataPersonInfo.setType("birthday");
                    updataPersonInfo.setBirthday(date);
                    updataPersonInfo.setToken(sp.getString("token",""));
                    startZalvitixService(new RequestParam(164, updataPersonInfo));
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mWheelViewYear = (WheelView) view.findViewById(R.id.wheelview_year);
        mWheelViewYear.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelViewYear.setWheelSize(5);
        mWheelViewYear.setSkin(WheelView.Skin.Holo);
        mWheelViewYear.setWheelData(yearData);
        // Opens the wheel at the index taken from the stored birthday.
        mWheelViewYear.setSelectionDelay(mCurrentPositionYear);
        // One style object is shared by all three wheels.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#000000");
        style.textColor = Color.GRAY;
        style.selectedTextSize = 20;
        style.holoBorderColor = getResources().getColor(R.color.line_grey);
        mWheelViewYear.setStyle(style);
        mWheelViewYear.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // On a year change within the current year, a committed month later than today is
                // pulled back to the current month; the day is then pulled back to the last one
                // allowed, e.g. 29 February 2000 becomes 28 when the year moves to 2001.
                int year = Integer.valueOf(yearData.get(position).substring(0, yearData.get(position).length() - 1));
                int month = Integer.valueOf(monthData.get(mCurrentPositionMonth).substring(0, monthData.get(mCurrentPositionMonth).length() - 1));
                if (year == currentYear && month > currentMonth) {
                    mWheelViewMonth.setSelectionNow(currentMonth - 1);
                }

                int dayAll = isAllowSelected(year, month);
                int day = Integer.valueOf(dayData.get(mCurrentPositionDay).substring(0, dayData.get(mCurrentPositionDay).length() - 1));
                if (day > dayAll) {
                    mWheelViewDay.setSelectionNow(dayAll - 1);
                }

                mCurrentPositionYear = position;
            }
        });


        mWheelViewMonth = (WheelView) view.findViewById(R.id.wheelview_month);
        mWheelViewMonth.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelViewMonth.setWheelSize(5);
        mWheelViewMonth.setSkin(WheelView.Skin.Holo);
        mWheelViewMonth.setWheelData(monthData);
        mWheelViewMonth.setSelectionDelay(mCurrentPositionMonth);
        mWheelViewMonth.setStyle(style);
        mWheelViewMonth.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // A month later than today in the current year is pushed back and not committed;
                // otherwise the day is clamped, e.g. day 31 moves to 30 when June is picked, and
                // the new month index is committed.
                int year = Integer.valueOf(yearData.get(mCurrentPositionYear).substring(0, yearData.get(mCurrentPositionYear).length() - 1));
                int month = Integer.valueOf(monthData.get(position).substring(0, monthData.get(position).length() - 1));

                if (year == currentYear && month > currentMonth) {
                    mWheelViewMonth.setSelectionNow(currentMonth - 1);
                } else {
                    int dayAll = isAllowSelected(year, month);
                    int day = Integer.valueOf(dayData.get(mCurrentPositionDay).substring(0, dayData.get(mCurrentPositionDay).length() - 1));
                    if (day > dayAll) {
                        mWheelViewDay.setSelectionNow(dayAll - 1);
                    }
                    mCurrentPositionMonth = position;
                }
            }
        });


        mWheelViewDay = (WheelView) view.findViewById(R.id.wheelview_day);
        mWheelViewDay.setWheelAdapter(new ArrayWheelAdapter(this));
        mWheelViewDay.setWheelSize(5);
        mWheelViewDay.setSkin(WheelView.Skin.Holo);
        mWheelViewDay.setWheelData(dayData);
        mWheelViewDay.setSelectionDelay(mCurrentPositionDay);
        mWheelViewDay.setStyle(style);
        mWheelViewDay.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // A day past what isAllowSelected permits for the committed year and month is
                // moved to the last valid day and not committed; otherwise its index is committed.
                int Year = Integer.valueOf(yearData.get(mCurrentPositionYear).substring(0, yearData.get(mCurrentPositionYear).length() - 1));
                int Month = Integer.valueOf(monthData.get(mCurrentPositionMonth).substring(0, monthData.get(mCurrentPositionMonth).length() - 1));
                int dayAll = isAllowSelected(Year, Month);
                int day = Integer.valueOf(dayData.get(position).substring(0, dayData.get(position).length() - 1));
                if (day > dayAll) {
                    mWheelViewDay.setSelectionNow(dayAll - 1);
                } else {
                    mCurrentPositionDay = position;
                }
            }
        });

    }

    /**
     * Returns how many day labels may be chosen. For the current year and month it returns today's
     * day, so no future date can be picked; otherwise it returns the month's length, with February
     * giving 29 in leap years such as 2000 or 2024 and 28 in years such as 2023.
     */
    private int isAllowSelected(int year, int month) {
        if (year == currentYear && month == currentMonth) {
            return currentDay;
        } else {
            if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
                return 31;
            } else if (month == 2) {
                // Gregorian rule: divisible by 4 but not by 100, or divisible by 400.
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                    return 29;
                } else {
                    return 28;
                }
            } else if (month == 4 || month == 6 || month == 9 || month == 11) {
                return 30;
            } else {
                return 31;
            }
        }
    }


    /**
     * Removes any pending countdown tick so the runnable stops writing to the label once the
     * activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler!=null) {
            handler.removeCallbacks(runnable);
        }
    }

}
