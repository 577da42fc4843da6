package com.edu.bestlife.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.edu.bestlife.R;

public class WebActivity extends Activity {

	private WebView mWebView;
	private TextView tvTitle;// 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_web);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_common);
		String url = getIntent().getStringExtra("url");

		findViews();
		setWebView();
		loadUrl(url);

	}

	private void findViews() {
		tvTitle = (TextView) findViewById(R.id.tv_title_common);
		tvTitle.setText("扫\t码");
		mWebView = (WebView) findViewById(R.id.webView_goods_details);
	}

	private void setWebView() {
		mWebView.setWebViewClient(new WebViewClient() {
			// Runs after every finished page load, so the zoom settings and an initial scale of
			// 100 are applied again on each navigation.
			public void onPageFinished(WebView view, String url) {
				mWebView.setVisibility(View.VISIBLE);
				mWebView.getSettings().setBuiltInZoomControls(true);// 显示缩放控件
				mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
				mWebView.getSettings().setSupportZoom(true);
				mWebView.setInitialScale(100);
			}
		});
	}

	private void loadUrl(String url) {
		String url2 = "";
		if (url.startsWith("www.")
				|| url.startsWith("WWW.")) {
			url2 = "http://" + url;
		} else {
			url2 = url;
		}
		mWebView.getSettings().setJavaScriptEnabled(true);// 设置JavaScript

		mWebView.requestFocus();
		mWebView.loadUrl(url2);
	}

}
