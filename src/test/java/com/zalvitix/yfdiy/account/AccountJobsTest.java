/*
 * Robolectric tests that drive the account screens by typing into fields and clicking views,
 * against the test server that JobTestBase starts for each test. Each test reaches a screen
 * through startApp and the mine tab, or launches it directly. It then checks what the app stored
 * in shared preferences, the latest toast, and which screens finished. smsCode asks the server for
 * a code and types the one it kept, so the SMS flows run end to end. After each test the
 * third-party login account is cleared, so one test's account cannot reach the next.
 */
package com.zalvitix.yfdiy.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.zalvitix.yfdiy.JobTestBase;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.LoginActivity;
import com.zalvitix.yfdiy.activity.MainActivity;
import com.zalvitix.yfdiy.activity.PersonInfoActivity;
import com.zalvitix.yfdiy.security.TripleDES;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs from the mine tab: log in by password or SMS, register, passwords, WeChat login; their error paths. */
public class AccountJobsTest extends JobTestBase {
    /**
     * The seed account: logging in with password 123456 gives user_id "1", as
     * passwordLoginShowsProfile asserts.
     */
    static final String SEED = "13800138000";

    /**
     * Sets the text directly, without key events.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A new wrapper on each call, reading the same stored preferences.
     */
    SharedPreferencesUtil sp() {
        return new SharedPreferencesUtil(app);
    }

    /** The program's start as far as the login screen: the mine tab while logged out. */
    LoginActivity loginScreen() {
        // While logged out, the mine tab starts the login screen, which nextActivity then
        // launches.
        startApp().tab4_click(null);
        return nextActivity();
    }

    /** Asks for an SMS code on a screen with et_mobile / tv_code and types the code the stand-in kept. */
    void smsCode(Activity a, String mobile) {
        type(a, R.id.et_mobile, mobile);
        click(a, R.id.tv_code);
        // The countdown text appears only once the code request has started the timer.
        assertEquals("119s后重发", ((TextView) a.findViewById(R.id.tv_code)).getText().toString());
        // The code the server recorded for this mobile, read back without any SMS.
        type(a, R.id.et_code, server.lastCode(mobile));
    }

    @After
    public void noWechatAccount() {
        ShareSDK.setAccount(Wechat.NAME, null);
    }

    @Test
    public void passwordLoginShowsProfile() {
        MainActivity main = startApp();
        main.tab4_click(null);
        LoginActivity login = nextActivity();
        type(login, R.id.username, SEED);
        type(login, R.id.password, "123456");
        click(login, R.id.login);
        // A successful login closes the screen and stores the user id, the mobile and the password
        // in encrypted form.
        assertTrue(login.isFinishing());
        assertEquals("1", sp().getString("user_id"));
        assertEquals(SEED, sp().getString("username"));
        assertEquals(TripleDES.encryptIfNotEmptyStr("123456"), sp().getString("password"));
        assertEquals("1", PushAgent.getInstance(app).getAlias());
        // Reopening the tab loads the profile, whose balance text proves the stored session works.
        main.tab4_click(null);
        settle();
        assertTrue(texts(main.getWindow().getDecorView()).contains("余额：¥200.00"));
    }

    @Test
    public void smsCodeLogin() {
        LoginActivity login = loginScreen();
        click(login, R.id.mobile_code);
        Activity sms = nextActivity();
        smsCode(sms, SEED);
        assertEquals("获取验证码成功！", toast());
        // Advancing the main looper 121 seconds runs the countdown out, so the button shows its
        // idle text again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(121));
        assertEquals("获取验证码", ((TextView) sms.findViewById(R.id.tv_code)).getText().toString());
        click(sms, R.id.login);
        // SMS login closes both its own screen and the login screen below it.
        assertTrue(sms.isFinishing() && login.isFinishing());
        assertTrue(sp().getBoolean("isLogin", false));
        assertFalse(sp().getString("token").isEmpty());
        assertEquals("1", sp().getString("user_id"));
    }

    @Test
    public void registerLogsIn() {
        LoginActivity login = loginScreen();
        click(login, R.id.register);
        Activity reg = nextActivity();
        click(reg, R.id.agreement1);
        // Taking the agreement intent off the queue also keeps nextActivity from returning it
        // later.
        assertEquals("agreement", shadowOf(app).getNextStartedActivity().getStringExtra("type"));
        smsCode(reg, "13900000001");
        type(reg, R.id.password, "abc123");
        type(reg, R.id.password2, "abc123");
        click(reg, R.id.register);
        assertEquals("注册成功", toast());
        assertTrue(reg.isFinishing() && login.isFinishing());
        assertTrue(sp().getBoolean("isLogin", false));
        // A fresh start shows the new account's mobile on the mine tab, so the registration
        // session is in use.
        MainActivity main = startApp();
        main.tab4_click(null);
        settle();
        assertTrue(texts(main.getWindow().getDecorView()).contains("13900000001"));
    }

    @Test
    public void forgotPasswordThenNewOneLogsIn() {
        LoginActivity login = loginScreen();
        click(login, R.id.lose_password);
        Activity forget = nextActivity();
        smsCode(forget, SEED);
        type(forget, R.id.password, "654321");
        click(forget, R.id.sure);
        assertEquals("设置新密码成功！", toast());
        // The new password must not appear in plain text in the request the server last received.
        assertFalse(server.lastQuery().contains("654321"));
        assertTrue(forget.isFinishing());
        // The login screen stays alive under the closed screen and is reused here.
        type(login, R.id.username, SEED);
        type(login, R.id.password, "654321");
        click(login, R.id.login);
        assertEquals("登录成功", toast());
    }

    @Test
    public void changePasswordThenOldOneFails() {
        loginAs(SEED);
        MainActivity main = startApp();
        main.tab4_click(null);
        settle();
        main.findViewById(R.id.ll_info).performClick();
        Activity info = nextActivity();
        click(info, R.id.ll_changePassword);
        Activity change = nextActivity();
        type(change, R.id.et_password_old, "123456");
        type(change, R.id.et_password_new1, "abcdef");
        type(change, R.id.et_password_new2, "abcdef");
        click(change, R.id.bt_sure);
        assertEquals("修改用户登录密码成功", toast());
        // The local copy of the password follows the change, also in encrypted form.
        assertEquals(TripleDES.encryptIfNotEmptyStr("abcdef"), sp().getString("password"));
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.username, SEED);
        type(login, R.id.password, "123456");
        click(login, R.id.login);
        // The old password is rejected and the login screen stays open.
        assertEquals("用户名或密码错误", toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wechatLoginThenBindMobile() {
        LoginActivity login = loginScreen();
        click(login, R.id.iv_weixin);
        // With no account registered, the login click reports an authorization failure instead.
        assertEquals("授权失败！", toast());
        HashMap<String, Object> user = new HashMap<>();
        user.put("openid", "wx-open-1");
        user.put("unionid", "wx-union-1");
        user.put("nickname", "微信用户");
        ShareSDK.setAccount(Wechat.NAME, user);
        click(login, R.id.iv_weixin);
        assertTrue(login.isFinishing());
        // The username is a fixed prefix plus the account's openid.
        assertEquals("weixin_wx-open-1", sp().getString("username"));
        // the new account has no mobile yet: the profile binds one with an SMS code
        MainActivity main = startApp();
        main.tab4_click(null);
        settle();
        main.findViewById(R.id.ll_info).performClick();
        PersonInfoActivity info = nextActivity();
        click(info, R.id.ll_mobile);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_mobile)).setText("13900000002");
        d.findViewById(R.id.tv_code).performClick();
        // The code request must reach the server before its code can be read back.
        settle();
        ((EditText) d.findViewById(R.id.et_code)).setText(server.lastCode("13900000002"));
        d.findViewById(R.id.tv_sure).performClick();
        settle();
        // The profile shows the bound mobile as soon as the dialog is confirmed.
        assertEquals("13900000002", ((TextView) info.findViewById(R.id.tv_mobile)).getText().toString());
    }

    @Test
    public void emptyOrMismatchedFieldsAreRefused() {
        LoginActivity login = loginScreen();
        // An empty username is refused before any request.
        click(login, R.id.login);
        assertEquals("请输入用户名！", toast());
        click(login, R.id.register);
        Activity reg = nextActivity();
        smsCode(reg, "13900000003");
        type(reg, R.id.password, "abc123");
        type(reg, R.id.password2, "abc124");
        click(reg, R.id.register);
        assertEquals("两次输入的密码不一致！", toast());
        // Stores a session directly so the change-password screen can be launched without going
        // through login.
        loginAs(SEED);
        Activity change = launch(com.zalvitix.yfdiy.activity.ChangePasswordActivity.class, new Intent());
        type(change, R.id.et_password_old, "123456");
        click(change, R.id.bt_sure);
        assertEquals("请完整填写信息！", toast());
    }

    @Test
    public void expiredTokenOpensLogin() {
        // A stored session whose token the server does not accept: the first authenticated request
        // toasts and opens the login screen.
        sp().saveBoolean("isLogin", true);
        sp().saveString("token", "expired");
        MainActivity main = startApp();
        main.tab4_click(null);
        settle();
        assertEquals("登录已过期，请重新登录", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
