/*
 * Shows a web page whose title and URL come from the launching intent's extras, in a WebView with
 * JavaScript, script-opened windows and DOM storage enabled. Links stay inside the same view, a
 * chrome client drives the top progress bar, and certificate errors cancel the load with a toast.
 * Back walks the web history before closing the screen.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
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

/**
 * 预览web页面
 */

public class ProjectPreviewWVActivity extends BaseActivity2 implements View.OnClickListener{
	private WebView mwv;
	private ProgressBar mprogressBar;
	private TextView mtitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_preview_wv);
		initView();
		
		
	}

	private void initView() {
		Intent intent = getIntent();
		
		// The intent must carry extras with "title" and "url"; without extras getExtras() returns
		// null.
		String title = intent.getExtras().getString("title");
		String url = intent.getExtras().getString("url");
		mwv = (WebView) findViewById(R.id.webview);
		mtitle = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.back).setOnClickListener(this);
		mprogressBar = (ProgressBar) findViewById(R.id.webview_top_progressBar);
		// Settings are applied before loadUrl so the first page already loads with JavaScript and
		// DOM storage.
		initWebView();
		mtitle.setText(title);
		mwv.loadUrl(url);
		mwv.setWebViewClient(new MyWebViewClient());  
		mwv.setWebChromeClient(new MyWebChromeClient());
	}
	
	private void initWebView() {
		WebSettings webSettings = mwv.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置能够解析Javascript
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置允许js弹窗
		webSettings.setDomStorageEnabled(true);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the page history and consumes the key while there is history
		// left.
		if (mwv.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			mwv.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// With no history left, back finishes on key down and still passes the event to the
			// default handler.
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;

		default:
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
			// Returning true after loading the URL here keeps navigation in this view instead of
			// handing the link to another app.
			return true;
		}

		// 页面加载出错的时候
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Duration 0 is the value of Toast.LENGTH_SHORT.
			Toast.makeText(ProjectPreviewWVActivity.this, "加载失败="+description, 0).show();
		}

		// 页面加载完成的时候
		@Override
		public void onPageFinished(WebView view, String url) {

		}

		// 证书校验出错的时候
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling stops the page load on any certificate error; the toast only informs the
			// user.
			handler.cancel(); // 证书无效时不继续加载
			Toast toast = Toast.makeText(ProjectPreviewWVActivity.this, "出现了sslError，只能接受证书才能正常访问", Toast.LENGTH_SHORT);
			toast.show();
		}

	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// 动态的显示进度条改变
			mprogressBar.setProgress(newProgress);
			// The bar stays visible while progress is below 100 and hides once the page reports
			// 100.
			if (newProgress == 100) {
				mprogressBar.setVisibility(View.GONE);
			} else {
				mprogressBar.setVisibility(View.VISIBLE);
			}
		}
	}

}
