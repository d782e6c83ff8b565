/*
 * Changes the signed-in user's password, with a second use: one fixed new-password value makes the
 * screen switch server addresses instead. toChangePassword validates the three fields and sends
 * request 21, or for that value changeHostServer sends request 28. The main-thread EventBus
 * callbacks switch on the same flags. Success on 21 stores the new password through TripleDES and
 * closes the screen. Success on 28 rewrites the UrlEntry static URLs and ad list, wipes the saved
 * login and restarts at LoginActivity.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.BaseActivity;
import com.zalvitix.yfdiy.entry.GetGlobalConfig;
import com.zalvitix.yfdiy.entry.GetGlobalConfigEntry;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.Result;
import com.zalvitix.yfdiy.entry.UpdateUserPassword;
import com.zalvitix.yfdiy.entry.UrlEntry;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.security.TripleDES;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "ChangePassword";
	private SharedPreferencesUtil sp;
	private EditText mpassword_old;
	private EditText mpassword_new1;
	private EditText mpassword_new2;

	/**
	 * Kept as fields because the success callback for flag 21 reads password_new1 after the
	 * request returns.
	 */
	private String password_old;
	private String password_new1;
	private String password_new2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		initView();
	}

	private void initView() {
		sp = new SharedPreferencesUtil(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.bt_sure).setOnClickListener(this);
		mpassword_old = (EditText) findViewById(R.id.et_password_old);
		mpassword_new1 = (EditText) findViewById(R.id.et_password_new1);
		mpassword_new2 = (EditText) findViewById(R.id.et_password_new2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.bt_sure:
				toChangePassword();
				break;
		}
	}

	private void toChangePassword() {

		// Inputs are trimmed, so leading or trailing spaces never become part of a password.
		password_old = mpassword_old.getText().toString().trim();
		password_new1 = mpassword_new1.getText().toString().trim();
		password_new2 = mpassword_new2.getText().toString().trim();
		// All three fields must be non-empty and the two new entries must match exactly before
		// anything is sent.
		if(TextUtils.isEmpty(password_old)||TextUtils.isEmpty(password_new1)||TextUtils.isEmpty(password_new2)){
			showShortToast("请完整填写信息！");
		}else if(!TextUtils.equals(password_new1, password_new2)){
			showShortToast("两次输入的新密码不一致！");
		}else {
			// 特定的新密码用于切换服务器地址
			if(TextUtils.equals(password_new1, "switch.example")){
				changeHostServer();
			}else{
				showProgressDialog("正在修改用户登录密码...");
				UpdateUserPassword updateUserPassword = new UpdateUserPassword();
				updateUserPassword.setToken(sp.getString("token", ""));
				updateUserPassword.setOldPassword(password_old);
				updateUserPassword.setNewPassword(password_new1);
				Log.d(TAG , "修改用户密码传递body----------");
				// The token and the old and new passwords go out with flag 21; the body itself is
				// not logged.
				startZalvitixService(new RequestParam(21 ,updateUserPassword));
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {	//修改用户密码接口回调
		// The result is cast before the flag is checked, so every success event is expected to
		// carry a Result.
		Result result = (Result) event.getResult();
		int requestFlag = event.getRequestFlag();
		switch (requestFlag) {
			case 21:
				Log.d(TAG , "修改用户密码接口返回----------" +  result.toString());
				hideProgressDialog();
				if (result.getCode() == 0) {
					showShortToast("修改用户登录密码成功");
					// The stored copy of the new password goes through
					// TripleDES.encryptIfNotEmptyStr before being written under "password".
					String encodedPassword = TripleDES.encryptIfNotEmptyStr(password_new1);
					sp.saveString("password", encodedPassword);
					finish();
				} else if (result.getCode() == -1003) {
					showShortToast(result.getMessage());
					startActivity(new Intent(this, LoginActivity.class));
				} else {
					showShortToast(result.getMessage());
				}
				break;
			case 28:
				hideProgressDialog();
				if(result.getCode() == 0){
					GetGlobalConfigEntry getGlobalConfigEntry = (GetGlobalConfigEntry) result.getData();
					Log.d(TAG, "改变服务器路径返回----------" + getGlobalConfigEntry.toString());
					// The static UrlEntry values are overwritten in place, so later requests use
					// the addresses this reply returned.
					UrlEntry.base_url = getGlobalConfigEntry.getBase_url();
					UrlEntry.forget_password_url = getGlobalConfigEntry.getForget_password_url();
					UrlEntry.user_agreement_url = getGlobalConfigEntry.getUser_agreement_url();
					// Cleared first so the ad list holds only this reply's entries and does not
					// grow on each switch.
					UrlEntry.ad_list.clear();
					for(int i = 0; i < getGlobalConfigEntry.getAd_list().size(); i++){
						UrlEntry.ad_list.add(new UrlEntry.Ad_list(((GetGlobalConfigEntry.Ad_list) getGlobalConfigEntry.getAd_list().get(i)).getImage_url(), ((GetGlobalConfigEntry.Ad_list) getGlobalConfigEntry.getAd_list().get(i)).getAd_link(),
								((GetGlobalConfigEntry.Ad_list) getGlobalConfigEntry.getAd_list().get(i)).getAd_name(),
								((GetGlobalConfigEntry.Ad_list) getGlobalConfigEntry.getAd_list().get(i)).getAd_id()));
					}

					// The per-user "localOrder" key is built from the saved username, so it must
					// be removed before "username" itself.
					sp.remove(sp.getString("username" , "") + "localOrder");
					sp.remove("username");
					sp.remove("password");
					sp.saveBoolean("isLogin", false);
					sp.saveBoolean("logout", true);
					sp.remove("token");
					Intent intent1 = new Intent(this, LoginActivity.class);
					// NEW_TASK with CLEAR_TASK drops the existing back stack, so no screen from
					// the old session stays reachable.
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent1);
					finish();
					showShortToast("切换服务器路径成功，需要重新登录！");
				}else if (result.getCode() == -1003) {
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

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) { //修改用户密码接口失败回调
		int requestFlag = event.getRequestFlag();
		// Both flags are handled alike: hide the dialog and toast the error text.
		switch (requestFlag) {
			case 21:
				hideProgressDialog();
				showShortToast(event.getErrorMsg());
				break;
			case 28:
				hideProgressDialog();
				showShortToast(event.getErrorMsg());
				break;
		}
	}

	private void changeHostServer() {
		showProgressDialog("正在转换服务器地址...");
		GetGlobalConfig getGlobalConfig = new GetGlobalConfig();
		// The status and client version strings go out with flag 28; the reply is handled in the
		// second case of onNetworkSuccessCallback.
		getGlobalConfig.setStatus("zalvitix_test");
		getGlobalConfig.setClient_version("android_diy");
		Log.d(TAG , "改变服务器路径传递body----------" + getGlobalConfig.toString());
		startZalvitixService(new RequestParam(28 ,getGlobalConfig));
	}

}
