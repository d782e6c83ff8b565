/*
 * Runs phone-number registration: the user asks for an SMS verification code, fills in a password
 * twice, then submits. Each request goes through startZalvitixService with a numeric flag (158 for
 * the code, 19 for registering), and the answers come back as EventBus events on the main thread,
 * which are routed by that same flag. A Handler-driven countdown on the code label blocks repeat
 * requests for 120 seconds. A successful registration stores the login state in SharedPreferences,
 * sets a push alias, and closes the activities listed in Constants.activities2.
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

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.base.Constants;
import com.zalvitix.yfdiy.entry.GetVerificationCode;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.Token;
import com.zalvitix.yfdiy.entry.User;
import com.zalvitix.yfdiy.entry.VerificationCode;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.security.TripleDES;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.util.StringHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RegisterActivity";
    private EditText etUsername, etPassword, etPassword2;
    /**
     * Copied from the inputs when a request is built; the success handler later reads username and
     * password to save them, so these must not change between the request and its response.
     */
    private String username, password, password2, code;
    private SharedPreferencesUtil sp;
    private EditText met_code;//验证码
    private TextView mtv_code;
    /**
     * Seconds left before another code can be requested; every path that ends the countdown must
     * set this back to 120.
     */
    private int second = 120;
    /**
     * Holds the data object from the last successful code response; it is only assigned and logged
     * here.
     */
    private VerificationCode verificationCode = new VerificationCode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so the runnable does not post again or write to views after the
        // activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void initView() {
        sp = new SharedPreferencesUtil(this);
        etUsername = (EditText) findViewById(R.id.et_mobile);
        etPassword = (EditText) findViewById(R.id.password);
        etPassword2 = (EditText) findViewById(R.id.password2);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.agreement1).setOnClickListener(this);
        findViewById(R.id.agreement2).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        met_code = findViewById(R.id.et_code);
        mtv_code = findViewById(R.id.tv_code);
        mtv_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.agreement1:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("type", "agreement");
                startActivity(intent1);
                break;
            case R.id.agreement2:
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra("type", "privacy_agreement");
                startActivity(intent2);
                break;
            case R.id.register://注册
                register();
                break;
            case R.id.tv_code://获取验证码
                getCode();
                break;
        }
    }

    Handler handler = new Handler();
    /**
     * Ticks once per second: the first run decrements first, so starting from 120 the label shows
     * "119s后重发" at once, and it reaches 0 after 120 runs, when the label and counter are restored.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            second--;
            mtv_code.setText(second + "s后重发");
            if (second <= 0) {
                // Nothing is posted again on this branch, so removing callbacks only clears any
                // duplicate tick still queued.
                handler.removeCallbacks(runnable);
                mtv_code.setText("获取验证码");
                second = 120;
            } else {
                handler.postDelayed(this, 1000);
            }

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
        // The label reads "获取验证码" only while no countdown is running, so a tap during the
        // countdown sends nothing.
        String trim = mtv_code.getText().toString().trim();
        if (TextUtils.equals(trim, "获取验证码")) {
            // The countdown starts before the request is sent; the 158 handlers undo it if the
            // request fails.
            handler.postDelayed(runnable, 0);
            sendVerifyCode();
        }
    }

    private void sendVerifyCode() {
        showProgressDialog("获取验证码中，请稍后...");
        GetVerificationCode getVerificationCode = new GetVerificationCode();
        getVerificationCode.setMobile(username);
        Log.d(TAG, "获取验证码接口传递body-----------" + getVerificationCode.toString());
        // Flag 158 ties this request to the case 158 branches of both network callbacks.
        startZalvitixService(new RequestParam(158, getVerificationCode));
    }


    /**
     * 注册
     */
    public void register() {
        // All four fields are read before any check, and the checks run in a fixed order: empty
        // fields, phone format, password length, then whether the two passwords match. Only the
        // first failing check shows its toast.
        username = etUsername.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        password2 = etPassword2.getText().toString().trim();
        code = met_code.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            showShortToast("手机号码不能为空！");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showShortToast("密码不能为空！");
            return;
        }
        if (TextUtils.isEmpty(password2)) {
            showShortToast("再次输入密码不能为空！");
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
        // Six characters passes, for example "abc123"; five fails.
        if (password.length() < 6) {
            showShortToast("密码必须为6位以上（含6位）");
            return;
        }
        if (!TextUtils.equals(password, password2)) {
            showShortToast("两次输入的密码不一致！");
            return;
        }
        // The progress dialog is closed by either callback under flag 19.
        showProgressDialog("注册账户中，请稍后...");
        User user = new User();
        user.setUsername(username);
        user.setPassword(password);
        user.setRegister_source("zalvitix_android");
        user.setVerification_code(code);
        Log.d(TAG, "注册接口传递body-----------" + "username=" + username);
        startZalvitixService(new RequestParam(19, user));
    }

    /**
     * Shows a result code of 0 as success; any other code shows the server message and leaves the
     * user on this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        switch (event.getRequestFlag()) {
            case 19:
                hideProgressDialog();
                Result result_register = event.getResult();
                Log.d(TAG, "注册接口返回信息-----------" + result_register.toString());
                if (result_register.getCode() == 0) {
                    showShortToast("注册成功");
                    // The password is stored in TripleDES-encrypted form, while the username is
                    // stored as typed.
                    String tripleDESpassword = TripleDES.encryptIfNotEmptyStr(password);
                    sp.saveString("username", username);
                    sp.saveString("password", tripleDESpassword);
                    String token = ((Token) result_register.getData()).getToken();
                    sp.saveBoolean("isLogin", true);
                    sp.saveString("token", token);
                    sp.saveString("user_id", ((Token) result_register.getData()).getUser_id());
                    // Must come after user_id is saved, because setUmengPushAlias reads it back
                    // from SharedPreferences.
                    setUmengPushAlias();
                    // Closes each non-null activity in the shared list; the list itself is not
                    // cleared here.
                    for (int a = 0; a < Constants.activities2.size(); a++) {
                        if (Constants.activities2.get(a) != null) {
                            Constants.activities2.get(a).finish();
                        }
                    }
                    // When the "logout" flag is set, MainActivity is started in a new cleared
                    // task; otherwise this screen just finishes. Either way the flag ends up
                    // false.
                    boolean logout = sp.getBoolean("logout", false);
                    if (logout) {
                        sp.saveBoolean("logout", false);
                        Intent intent4 = new Intent(RegisterActivity.this, MainActivity.class);
                        intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent4);
                        finish();
                    } else {
                        sp.saveBoolean("logout", false);
                        finish();
                    }
                } else {
                    showShortToast(result_register.getMessage());
                }
                break;

            case 158:
                hideProgressDialog();
                Result result_getVcode = event.getResult();
                if (result_getVcode.getCode() == 0) {
                    showShortToast("获取验证码成功！");
                    verificationCode=(VerificationCode) result_getVcode.getData();
                    Log.d(TAG, "获取验证码接口返回结果-----------" + verificationCode.toString());
                } else {
                    // A failed code request resets the label and counter, so the user can ask
                    // again at once.
                    handler.removeCallbacks(runnable);
                    mtv_code.setText("获取验证码");
                    second = 120;
                    showShortToast(result_getVcode.getMessage());
                }
                break;
        }
    }

    /**
     * Transport failures for either flag close the dialog and show the error text; for flag 158
     * the countdown is also reset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        switch (event.getRequestFlag()) {
            case 19:
                hideProgressDialog();
                showShortToast(event.getErrorMsg());
                break;
            case 158:
                hideProgressDialog();
                showShortToast(event.getErrorMsg());
                handler.removeCallbacks(runnable);
                mtv_code.setText("获取验证码");
                second = 120;
                break;
        }
    }

    /**
     * Registers the saved user_id as a push alias of type "zalvitix"; nothing is sent when no id
     * is stored, and the callback only logs the outcome.
     */
    private void setUmengPushAlias() {
        String userId = sp.getString("user_id", "");
        if (!TextUtils.isEmpty(userId)) {
            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.addAlias(userId, "zalvitix", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    Log.d("测试", "友盟推送addAlias=" + isSuccess + message);
                }
            });

        }
    }

}
