/*
 * Runs the login screen: a username/password login and a WeChat login through ShareSDK, both sent
 * as a RequestParam through startZalvitixService. Password login posts flag 1 from toLogin. The
 * third-party path goes authorize, then onComplete fills nickname/openid/unionid/loginType, then
 * the handler message, then thridLogin, which posts flag 26. Replies arrive as EventBus events on
 * the main thread and are matched on that flag. On success the callback stores username, token,
 * isLogin and user_id in preferences and registers a push alias. It then either restarts
 * MainActivity in a fresh task, when the "logout" preference is set, or simply finishes.
 */
package com.zalvitix.yfdiy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.base.Constants;
import com.zalvitix.yfdiy.entry.LocalPhotoContainer;
import com.zalvitix.yfdiy.entry.LoginByThird;
import com.zalvitix.yfdiy.entry.LoginByThirdEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.Token;
import com.zalvitix.yfdiy.entry.User;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.security.TripleDES;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.util.StringHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, PlatformActionListener{

	/**
	 * Preferences wrapper created in initView; its "logout" key controls both the back button's
	 * visibility and where a successful login navigates.
	 */
	private SharedPreferencesUtil sp;
	private static final String TAG = "LoginActivity";
	private EditText mpassWord, muserName;
	/**
	 * username and password are captured by toLogin and read again in the flag 1 success branch,
	 * so they must still hold the submitted values when the reply arrives; the other four are
	 * written by onComplete and read by thridLogin.
	 */
	private String username, password, nickname, unionid, openid, loginType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Adds this activity to two static lists in Constants so code holding those lists can
		// reach it.
		Constants.activities2.add(this);
		Constants.activities7.add(this);
		initView();
	}

	private void initView() {

		// Must run before any ShareSDK.getPlatform call made from the WeChat click.
		MobSDK.init(this);
		sp = new SharedPreferencesUtil(this);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.mobile_code).setOnClickListener(this);
		findViewById(R.id.lose_password).setOnClickListener(this);
		muserName = findViewById(R.id.username);
		mpassWord = findViewById(R.id.password);

		// "logout" defaults to false, so the back button is hidden only when that flag was stored
		// as true.
		if (sp.getBoolean("logout", false))
			findViewById(R.id.back).setVisibility(View.GONE);
		else
			findViewById(R.id.back).setVisibility(View.VISIBLE);

		findViewById(R.id.iv_weixin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.iv_weixin:
			wx_click();
			break;
		case R.id.login: // 登录
			toLogin();
			break;
		case R.id.lose_password: //忘记密码
			this.startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
			break;
		case R.id.mobile_code: //验证码登录
			this.startActivity(new Intent(LoginActivity.this, MobileCodeLoginActivity.class));
			break;
		case R.id.register:
			this.startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			break;
		default:

			break;
		}
	}

	public void qq_click() {
		showProgressDialog("授权中，请稍后...");
		authorize(ShareSDK.getPlatform(QQ.NAME));
	}

	public void wx_click() {
		showProgressDialog("授权中，请稍后...");
		authorize(ShareSDK.getPlatform(Wechat.NAME));
	}

	/**
	 * A still-valid authorization is removed first so showUser starts a new authorization; the
	 * result comes back through onComplete, onError or onCancel on this listener.
	 */
	private void authorize(Platform plat) {
		if(plat.isAuthValid()){
			plat.removeAccount(true);
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	/**
	 * Checks run in order: empty username, empty password, then format; for example "abc" passes
	 * the first two but is rejected as neither a mobile number nor an email.
	 */
	private void toLogin() {
		username = muserName.getText().toString().trim();
		password = mpassWord.getText().toString().trim();

		if (TextUtils.isEmpty(username)) {
			showShortToast("请输入用户名！");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			showShortToast("请输入密码！");
			return;
		}
		if (!StringHelper.isMobileNO(username) && !StringHelper.isEmail(username)) {
			showShortToast("用户名必须为手机号码或电子邮箱");
			return;
		}

		showProgressDialog("登陆中，请稍后...");
		User user = new User();
		user.setUsername(username);
		user.setPassword(password);
		Log.d(TAG, "登录接口传递body-----------" + user.toString());
		// Flag 1 is what routes the reply to case 1 in both network callbacks.
		startZalvitixService(new RequestParam(1, user));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)	//MAIN表示后续的处理还在主线程
	public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
		// Flags 1 and 26 both close the progress dialog and show the server's error message; any
		// other flag is ignored.
		int requestFlag = event.getRequestFlag();
		switch (requestFlag) {
		case 1:
			hideProgressDialog();
			showShortToast(event.getErrorMsg());
			break;
		case 26:
			hideProgressDialog();
			showShortToast(event.getErrorMsg());
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)	//MAIN表示后续的处理还在主线程
	public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
		int requestFlag = event.getRequestFlag();

		switch (requestFlag) {

		case 1:
			Result result = event.getResult();
			Log.d(TAG, "登录接口返回结果-----------" + result.toString());
			hideProgressDialog();
			if (result.getCode() == 0) {
				// Only the password is passed through TripleDES before saving; the username is
				// stored as typed.
				String encryptedPassword = TripleDES.encryptIfNotEmptyStr(password); //保存密码进行加密处理
				sp.saveString("username", username);
				sp.saveString("password", encryptedPassword);
				// For flag 1 the result data is cast to Token; the flag 26 branch casts the same
				// field to LoginByThirdEntry instead.
				String token = ((Token) result.getData()).getToken();
				sp.saveBoolean("isLogin", true);
				sp.saveString("token", token);
				showShortToast("登录成功");
				sp.saveString("user_id", ((Token) result.getData()).getUser_id());
				// Called only after user_id is saved, because setUmengPushAlias reads it back from
				// preferences.
				setUmengPushAlias();
				// Both branches reset "logout" to false; only the true case starts MainActivity
				// with CLEAR_TASK|NEW_TASK, replacing the whole back stack.
				if (sp.getBoolean("logout", false)) {	//如果点了退出登录进入本页面则直接启动主页，否则直接finish()
					sp.saveBoolean("logout", false);
					Intent intent = new Intent(LoginActivity.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				} else {
					sp.saveBoolean("logout", false);
					finish();
				}
			} else {
				showShortToast(result.getMessage());
			}
			break;
	case 26:
		// Third-party success stores the username from the server reply and saves no password.
		Result result2 = event.getResult();
		Log.d(TAG, "第三方登录接口返回结果-----------" + result2.toString());
		hideProgressDialog();
		if (result2.getCode() == 0) {
			sp.saveString("username", ((LoginByThirdEntry) result2.getData()).getUsername());
			String token2 = ((LoginByThirdEntry) result2.getData()).getToken();
			sp.saveBoolean("isLogin", true);
			sp.saveString("token", token2);
			showShortToast("登录成功");
			sp.saveString("user_id", ((LoginByThirdEntry) result2.getData()).getUser_id());
			setUmengPushAlias();
			if (sp.getBoolean("logout", false)) {	//如果点了退出登录进入本页面则直接启动主页，否则直接finish()
				sp.saveBoolean("logout", false);
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			} else {
				sp.saveBoolean("logout", false);
				finish();
			}
		} else {
			showShortToast(result2.getMessage());
		}
	default:

		break;
		}
	}

	//点返回键时将购物车集合存入数据库保存，并清除退出登录标记
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves the shopping cart and clears the logout flag, then the default handling
		// closes the screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			LocalPhotoContainer.getInstance().saveShoppingCart(this);
			sp.saveBoolean("logout", false);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		hideProgressDialog();
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		hideProgressDialog();
		System.out.println("arg0.getName()=" + arg0.getName());
		// Platform name decides which keys are read: QQ supplies only nickname, WeChat supplies
		// openid, nickname and unionid.
		loginType = arg0.getName();
		if (arg0.getName().equals(QQ.NAME))
			nickname = arg2.get("nickname").toString();
		if (arg0.getName().equals(Wechat.NAME)) {
			openid = arg2.get("openid").toString();
			nickname = arg2.get("nickname").toString();
			unionid = arg2.get("unionid").toString();
		}
		// The string "1" is the only value the handler below acts on.
		Message msg = Message.obtain();
		msg.obj = "1";
		handler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			if (result.equals("1")) {
				thridLogin();
			}
		}
	};

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		hideProgressDialog();
		showShortToast("授权失败！");
	}

	private void thridLogin() {
		LoginByThird login3 = null;

		// The QQ branch requires a non-empty nickname and the WeChat branch a non-empty openid;
		// both send flag 26, tagged "qq" or "weixin".
		if(loginType.equals(QQ.NAME)){
			if(TextUtils.isEmpty(nickname)){
				showShortToast("授权失败，无法进行登录操作...");
				return;
			}
			showProgressDialog("登陆中，请稍后...");
			login3 = new LoginByThird();
			login3.setFrom("qq");
			login3.setUser_id(openid);
			Log.d(TAG, "QQ登录接口传递body-----------" + login3.toString());
			startZalvitixService(new RequestParam(26, login3));
		}

		if(loginType.equals(Wechat.NAME)){
			if(TextUtils.isEmpty(openid)){
				showShortToast("授权失败，无法进行登录操作...");
				return;
			}
			showProgressDialog("登陆中，请稍后...");
			login3 = new LoginByThird();
			login3.setFrom("weixin");
			login3.setUser_id(openid);
			login3.setUnion_id(unionid);
			Log.d(TAG, "微信登录接口传递body-----------" + login3.toString());
			startZalvitixService(new RequestParam(26, login3));
		}
	}

	private void setUmengPushAlias() {
		String user_id = sp.getString("user_id", "");
		// Skipped when user_id is missing, since the default is an empty string.
		if (!TextUtils.isEmpty(user_id)) {
			PushAgent.getInstance(LoginActivity.this).addAlias(user_id, "zalvitix",
					new UTrack.ICallBack() {
						@Override
						public void onMessage(boolean arg0, String arg1) {
							Log.d("测试", "友盟推送addAlias=" + arg0 + arg1);
						}
					});
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
