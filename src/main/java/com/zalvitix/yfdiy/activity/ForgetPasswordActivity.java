/*
 * Resets an account password using a phone number and a verification code. getCode checks the
 * number, starts a 120-second countdown on the code button and sends request 158. register checks
 * all inputs and sends request 160 with a User. The EventBus callbacks handle the results by flag:
 * a failed code request stops the countdown, and a successful request 160 stores the username and
 * the TripleDES-encrypted password, then closes the screen. The label 获取验证码 marks the idle state,
 * and the countdown only starts while the button shows it.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.entry.GetVerificationCode;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.User;
import com.zalvitix.yfdiy.entry.VerificationCode;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.security.TripleDES;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.util.StringHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ForgetPasswordActivity";

    private EditText etUsername;
    private EditText etPassword;
    private String username;
    private String password;
    private SharedPreferencesUtil sp;
    private EditText met_code;
    private TextView mtv_code;
    /**
     * Seconds left in the countdown. It is reset to 120 each time the countdown stops.
     */
    private int second = 120;
    private VerificationCode verificationCode = new VerificationCode();
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending tick so the runnable does not update views after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void initView() {
        sp = new SharedPreferencesUtil(this);
        etUsername = (EditText) findViewById(R.id.et_mobile);
        etPassword = (EditText) findViewById(R.id.password);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.agreement).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
        met_code = (EditText) findViewById(R.id.et_code);
        mtv_code = (TextView) findViewById(R.id.tv_code);
        mtv_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //用户协议
            case R.id.agreement:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("type","lose_password");
                startActivity(intent);
                break;
            //返回按钮
            case R.id.back:
                finish();
                break;
            //确定按钮
            case R.id.sure:
                register();
                break;
            //获取验证码按钮
            case R.id.tv_code:
                getCode();
                break;
        }
    }

    /**
     * Created with no arguments while the activity is constructed, so it posts to the main
     * thread's looper.
     */
    Handler handler = new Handler();

    /**
     * Each tick decrements, updates the label and reschedules itself one second later. The first
     * tick shows 119. When the count reaches 0, the tick restores the idle label and resets the
     * count instead of rescheduling.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            second --;
            mtv_code.setText(second + "s后重发");
            if (second<=0){
                handler.removeCallbacks(runnable);
                mtv_code.setText("获取验证码");
                second = 120;
                return;
            }
            handler.postDelayed(this,1000);
        }
    };

    private void getCode() {
        username = etUsername.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            showShortToast("手机号码不能为空！");
            return;
        }
        if (!StringHelper.isMobileNO(username)) {
            showShortToast("请输入正确的手机号码！");
            return;
        }

        // While the countdown is running the label differs, so repeated taps neither restart the
        // timer nor resend the request.
        if (TextUtils.equals(mtv_code.getText().toString().trim(),"获取验证码")) {

            // A delay of 0 posts the first tick right away instead of running it inline.
            handler.postDelayed(runnable,0);

            sendVerifyCode();
        }
    }

    /**
     * 获取验证码
     */
    private void sendVerifyCode() {
        showProgressDialog("获取验证码中，请稍后...");

        GetVerificationCode verificationCode = new GetVerificationCode();
        verificationCode.setMobile(username);
        Log.d(TAG, "获取验证码接口传递body-----------"+verificationCode.toString());

        RequestParam requestParam = new RequestParam(158, verificationCode);
        startZalvitixService(requestParam);
    }


    public void register() {
        // Sends the password-reset request 160. The checks run in order: empty fields first, then
        // the phone-number format, then a length of at least 6.
        username = etUsername.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        code = met_code.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            showShortToast("手机号码不能为空！");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showShortToast("密码不能为空！");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showShortToast("验证码不能为空！");
            return;
        }
        if (!StringHelper.isMobileNO(username)) {
            showShortToast("用户名必须为手机号码！");
            return;
        }
        if (password.length()<6) {
            showShortToast("密码必须为6位以上（含6位）");
            return;
        }


        showProgressDialog("设置密码中，请稍后...");

        User user = new User();
        user.setUsername(username);
        user.setPassword(password);
        user.setRegister_source("zalvitix_android");
        user.setVerification_code(code);
        Log.d(TAG, "忘记密码接口传递body-----------"+user.toString());

        RequestParam requestParam = new RequestParam(160, user);
        startZalvitixService(requestParam);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        switch (event.getRequestFlag()) {
            case 158://获取验证码
                hideProgressDialog();
                if (event.getResult().getCode()==0) {
                    showShortToast("获取验证码成功！");
                    verificationCode = (VerificationCode) event.getResult().getData();
                    Log.d(TAG, "获取验证码接口返回结果-----------"+verificationCode.toString());

                }else {
                    // A rejected code request stops the countdown and restores the idle label, so
                    // the user can ask again right away.
                    handler.removeCallbacks(runnable);
                    mtv_code.setText("获取验证码");
                    second = 120;
                    showShortToast(event.getResult().getMessage());
                }
                break;
            case 160://忘记密码
                hideProgressDialog();
                Log.d(TAG, "忘记密码接口返回信息-----------"+event.getResult().toString());
                if (event.getResult().getCode()==0) {
                    showShortToast("设置新密码成功！");

                    //加密
                    String EncryptPassword = TripleDES.encryptIfNotEmptyStr(password);

                    sp.saveString("username",username);
                    sp.saveString("password",EncryptPassword);
                    finish();
                }else {
                    showShortToast(event.getResult().getMessage());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        switch (event.getRequestFlag()) {
            case 158://获取验证码
                hideProgressDialog();

                showShortToast(event.getErrorMsg());
                // A network failure resets the countdown the same way a rejected request does.
                handler.removeCallbacks(runnable);
                mtv_code.setText("获取验证码");
                second = 120;
                break;
            case 160://忘记密码
                hideProgressDialog();

                showShortToast(event.getErrorMsg());
                break;

        }
    }
}
