/*
 * Shows the customer-service web page in a WebView under a fixed title, with a progress bar at the
 * top and a back button. onCreate sets up the WebView, installs a client that keeps link clicks
 * inside the same view and toasts load errors, and a chrome client that drives the progress bar,
 * then loads the contact address. Through onKeyDown, the Back key steps back through the WebView's
 * page history before it leaves the activity.
 */
package com.zalvitix.yfdiy.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.BaseActivity2;
import com.zalvitix.yfdiy.base.UrlConstants;

/**
 * 联系客服：在线客服网页（UrlEntry.contact_url）
 */
public class WebView2Activity extends BaseActivity2 implements View.OnClickListener {
	/**
	 * Read by onKeyDown, so it is assigned in onCreate before any key event can reach the
	 * activity.
	 */
	private WebView mwv;
	private ProgressBar mprogressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view2);
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("联系客服");
		mprogressBar = (ProgressBar) findViewById(R.id.webview_top_progressBar);
		mwv = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = mwv.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置能够解析Javascript
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置允许js弹窗
		webSettings.setDomStorageEnabled(true);
		mwv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps every navigation inside this
				// WebView instead of passing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Toast.makeText(WebView2Activity.this, "加载失败=" + description, Toast.LENGTH_SHORT).show();
			}
		});
		mwv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				mprogressBar.setProgress(newProgress);
				// Hidden at exactly 100 and shown for any lower value, so the next page load
				// brings the bar back.
				mprogressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}
		});
		mwv.loadUrl(UrlConstants.getContactKfUrl());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 有网页历史时返回键先回到上一页
		if (mwv.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			mwv.goBack();
			// Returning true consumes the key. Without page history, or for any other key, the
			// base class handles it, and Back then leaves the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}
}
