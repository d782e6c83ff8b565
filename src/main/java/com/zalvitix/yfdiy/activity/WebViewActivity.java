/*
 * Shows one of several web pages in a WebView, with the address and header text chosen by the
 * "type" extra of the launching Intent. initView resolves the type to a URL and title, binds the
 * views, applies the WebView settings, installs the two inner clients and loads the page.
 * MyWebViewClient keeps link clicks inside the view and reports load and certificate errors.
 * MyWebChromeClient drives the progress bar and can fill the header from the page's own title.
 * onKeyDown walks back through page history before Back leaves the activity.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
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
 * 网页：协议、找回密码、广告、推送、发现、打印须知和物流查询，按 type 决定地址和标题
 */
public class WebViewActivity extends BaseActivity2 implements View.OnClickListener {
	private WebView mwv;
	private ProgressBar mprogressBar;
	private TextView mtitle;
	/**
	 * Starts as the "title" extra and is overwritten for fixed-page types. For banner, jpush and
	 * find it keeps the extra, which may be null or empty; onReceivedTitle checks for that case.
	 */
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		title = intent.getStringExtra("title");
		String url = null;
		// type must not be null, because a switch on a null String throws NullPointerException. A
		// type that matches no case leaves url null and keeps the passed title.
		switch (type) {
			case "agreement":
				title = "用户协议";
				url = UrlConstants.getUserAgreementUrl();
				break;
			case "privacy_agreement":
				title = "隐私政策";
				url = UrlConstants.getPrivacyAgreementUrl();
				break;
			case "lose_password":
				title = "找回密码";
				url = UrlConstants.getForgetPasswordUrl();
				break;
			case "printNotice":
				title = "打印须知";
				url = UrlConstants.getPrintNoticeUrl();
				break;
			case "logistics":
				title = "物流查询";
				// The invoice number is appended as-is to the query base, so invoiceNo "12345"
				// gives URL_Query_Logistics followed by "12345".
				url = UrlConstants.URL_Query_Logistics + intent.getStringExtra("invoiceNo");
				break;
			case "banner":
				url = intent.getStringExtra("baseUrl");
				break;
			case "jpush":
				url = intent.getStringExtra("jump_url");
				break;
			case "find":
				url = intent.getStringExtra("url");
				break;
		}
		mwv = (WebView) findViewById(R.id.webview);
		mtitle = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.back).setOnClickListener(this);
		mprogressBar = (ProgressBar) findViewById(R.id.webview_top_progressBar);
		// Settings are applied before loadUrl so that the first page already runs with JavaScript
		// and DOM storage.
		initWebView();
		// Set before loading; for the extra-driven types it may later be replaced by the page
		// title.
		mtitle.setText(title);
		mwv.setWebViewClient(new MyWebViewClient());
		mwv.setWebChromeClient(new MyWebChromeClient());
		mwv.loadUrl(url);
	}

	private void initWebView() {
		WebSettings webSettings = mwv.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置能够解析Javascript
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置允许js弹窗
		webSettings.setDomStorageEnabled(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 有网页历史时返回键先回到上一页
		if (mwv.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			mwv.goBack();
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

	private class MyWebViewClient extends WebViewClient {
		/**
		 * 点击WebView里的链接时，在当前WebView中打开
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		// 页面加载出错的时候
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Toast.makeText(WebViewActivity.this, "加载失败=" + description, Toast.LENGTH_SHORT).show();
		}

		// 证书校验出错的时候
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel(); // 证书无效时不继续加载
			// Because the handler is cancelled, the page is not shown; the toast is the only sign
			// of the failure the user sees.
			Toast.makeText(WebViewActivity.this, "出现了sslError，只能接受证书才能正常访问", Toast.LENGTH_SHORT).show();
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// 动态的显示进度条改变
			mprogressBar.setProgress(newProgress);
			// Hidden at exactly 100 and shown again for any lower value, so each new navigation
			// shows the bar.
			mprogressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
		}

		@Override
		public void onReceivedTitle(WebView view, String pageTitle) {
			super.onReceivedTitle(view, pageTitle);
			// 没有传标题时（广告、推送）显示网页自己的标题
			if (TextUtils.isEmpty(title)) {
				// Runs every time a page reports its title, so link navigation inside the WebView
				// keeps the header in step with the current page.
				mtitle.setText(pageTitle);
			}
		}
	}
}
