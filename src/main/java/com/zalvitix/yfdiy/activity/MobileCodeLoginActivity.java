/*
 * Logs a user in with a phone number and a one-time SMS code. Tapping the code label validates the
 * number, starts a 120-second countdown on that label and sends request 158. Tapping login
 * validates both fields and sends request 159. Replies come back on the main thread through the
 * event-bus callbacks. A failed 158 resets the countdown so the user can ask again; a successful
 * 159 saves the token, user id and login flag, registers the push alias, finishes the activities
 * in Constants.activities7, and then either restarts MainActivity in a fresh task or simply
 * closes.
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
import com.zalvitix.yfdiy.entry.GetVcLogin;
import com.zalvitix.yfdiy.entry.GetVerificationCode;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Token;
import com.zalvitix.yfdiy.entry.VerificationCode;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.util.StringHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MobileCodeLoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText met_mobile;
    private EditText met_code;
    private TextView mtv_code;
    private SharedPreferencesUtil sp;
    private String mobile, code;
    /**
     * Countdown in seconds. Each path that stops the timer puts it back to 120, so the next
     * request starts from the full count.
     */
    private int second = 120;
    private static final String TAG = "MobileCodeLoginActivity";
    /**
     * Replaced by the data of a successful 158 reply, which is only logged here.
     */
    private VerificationCode verificationCode = new VerificationCode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_code_login);
        Constants.activities2.add(this);
        initView();
    }

    private void initView() {
        sp = new SharedPreferencesUtil(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);
        met_mobile = (EditText) findViewById(R.id.et_mobile);
        met_code = (EditText) findViewById(R.id.et_code);
        mtv_code = (TextView) findViewById(R.id.tv_code);
        mtv_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.login:
                toLogin();
                break;
            case R.id.tv_code:
                getCode();
                break;
        }

    }

    private void getCode() {
        mobile = met_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showShortToast("手机号码不能为空！");
            return;
        }
        // 验证手机合法
        if (!StringHelper.isMobileNO(mobile)) {
            showShortToast("请输入正确的手机号码！");
            return;
        }
        // While the countdown runs the label shows the remaining seconds, so requiring the idle
        // text blocks a second request until the timer ends or is reset.
        String codeText = mtv_code.getText().toString().trim();

        if (TextUtils.equals(codeText, "获取验证码")) {
            // Delay 0 queues the first tick at once. Because that tick decrements before it draws,
            // the label starts at 119s rather than 120s.
            handler.postDelayed(runnable, 0);
            sendVerifyCode();
        }
    }

    private void sendVerifyCode() {
        showProgressDialog("获取验证码中，请稍后...");
        //参数传递
        GetVerificationCode test = new GetVerificationCode();
        test.setMobile(mobile);
        Log.d(TAG, "获取验证码接口传递body-----------" + test.toString());
        // Flag 158 identifies this request in both callbacks.
        startZalvitixService(new RequestParam(158, test));
    }

    /*
    * 登陆
    * */
    private void toLogin() {
        mobile = met_mobile.getText().toString().trim();
        code = met_code.getText().toString().trim();
        // The empty checks come before the format check, so an empty number gets the "enter a
        // phone number" message rather than the "illegal number" one.
        if (TextUtils.isEmpty(mobile)) {
            showShortToast("请输入手机号码！");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showShortToast("请输入验证码！");
            return;
        }
        // 验证手机合法
        if (!StringHelper.isMobileNO(mobile)) {
            showShortToast("非法的手机号码！");
            return;
        }
        showProgressDialog("登陆中，请稍后...");
        //参数传递
        GetVcLogin test = new GetVcLogin();
        // The phone number is sent as the username, alongside the typed code.
        test.setUsername(mobile);
        test.setVerification_code(code);
        Log.d(TAG, "手机验证码登录接口传递body-----------" + test.toString());
        startZalvitixService(new RequestParam(159, test));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        int requestFlag = event.getRequestFlag();
        switch (requestFlag) {
            case 158:
                hideProgressDialog();
                showShortToast(event.getErrorMsg());
                // A failed send stops the countdown and restores the idle label and counter, so
                // the next tap on the label is accepted.
                handler.removeCallbacks(runnable);
                mtv_code.setText("获取验证码");
                second = 120;
                break;
            case 159:
                hideProgressDialog();
                showShortToast(event.getErrorMsg());

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        int requestFlag = event.getRequestFlag();
        switch (requestFlag) {
            case 158:
                hideProgressDialog();
                // Code 0 leaves the countdown running; any other code resets it just as a network
                // failure does.
                if (event.getResult().getCode() == 0) {
                    showShortToast("获取验证码成功！");
                    verificationCode = (VerificationCode) event.getResult().getData();
                    Log.d(TAG, "获取验证码接口返回结果-----------" + verificationCode.toString());
                } else {
                    handler.removeCallbacks(runnable);
                    mtv_code.setText("获取验证码");
                    second = 120;
                    showShortToast(event.getResult().getMessage());
                }
                break;
            case 159:
                hideProgressDialog();
                if (event.getResult().getCode() == 0) {
                    Token token = (Token) event.getResult().getData();
                    Log.d(TAG, "手机验证码登录接口返回结果-----------");
                    // The mobile number is kept under "username", along with the token and the
                    // isLogin flag.
                    sp.saveString("username", mobile);
                    String token_new = token.getToken();
                    sp.saveBoolean("isLogin", true);
                    sp.saveString("token", token_new);
                    showShortToast("登录成功");
                    sp.saveString("user_id", token.getUser_id());
                    // setUmengPushAlias reads user_id back from preferences, so this call has to
                    // follow the save just above.
                    setUmengPushAlias();
                    // Finishes each non-null entry of Constants.activities7 before this screen
                    // decides where to go next.
                    for (int i = 0; i < Constants.activities7.size(); i++) {
                        if (Constants.activities7.get(i) != null) {
                            Constants.activities7.get(i).finish();
                        }
                    }
                    if (sp.getBoolean("logout", false)) {//退出登录后重新登录，回到主页
                        sp.saveBoolean("logout", false);
                        Intent intent = new Intent(MobileCodeLoginActivity.this, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK clears the whole task and starts
                        // MainActivity as its only activity, so Back cannot return to pages from
                        // the old session.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        sp.saveBoolean("logout", false);
                        finish();

                    }
                } else {
                    showShortToast(event.getResult().getMessage());
                }
                break;
        }
    }

    /*设置集成推送的 alias*/
    private void setUmengPushAlias() {
        final String user_id = sp.getString("user_id", "");
        // No alias is registered when no user id was saved.
        if (!TextUtils.isEmpty(user_id)) {
            PushAgent.getInstance(this).addAlias(user_id, "zalvitix", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    Log.d("测试", "友盟推送addAlias=" + isSuccess + message);
                }
            });
        }
    }


    /**
     * Created with the activity on the main thread, so the countdown ticks run there and may
     * update the label directly.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // With second at 120, the first run shows 119s and reposts itself 1000 ms later. When
            // the count reaches 0, it restores the idle text and 120 instead of reposting.
            second--;
            mtv_code.setText(second + "s后重发");
            if (second <= 0) {
                handler.removeCallbacks(runnable);
                mtv_code.setText("获取验证码");
                second = 120;
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes any pending tick so the runnable no longer updates the label once the
            // activity is destroyed.
            handler.removeCallbacks(runnable);
        }
    }
}
