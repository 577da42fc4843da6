/*
 * Shows a pushed message by loading the URL from the launching intent into a WebView added at
 * runtime, and turns link taps into native screens. Links containing "EC" open
 * MessageCouponActivity with a proof id, and links containing "BI" open StoreInfoActivity with a
 * store id. Both ids are taken from the text after the marker's first ";". Because
 * shouldOverrideUrlLoading always returns true, no tapped link loads inside the WebView itself.
 */
package com.edu.bestlife.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.bestlife.R;

	//获取推送的详情
	/**
	 * 		//webview加载优惠券信息：EC;couponid
		//webview加载资格证书信息：BI;storeid
	 */
	public class MessageDetailsActivity extends Activity{
	private WebView webView;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.showpush);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title_common);	
		url=getIntent().getStringExtra("url");
		findViews();
		addWebView(url);
	}

	//标签
	private void findViews() {
		TextView tv_title_common = (TextView) findViewById(R.id.tv_title_common);
		tv_title_common.setText("消\t息");
	}
	
	public void addWebView(String url){
		
		// The WebView is created in code and added to push_lin, filling it in both directions.
		LinearLayout browerLayout=(LinearLayout)findViewById(R.id.push_lin);
		LinearLayout.LayoutParams sp_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		webView = new WebView(this);
		webView.setLayoutParams(sp_params);
		browerLayout.addView(webView);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.requestFocus();
		webView.setInitialScale(100);
		webView.loadUrl(url);
		webView.requestFocus();
		webView.setWebChromeClient(new WebChromeClient() { 
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Activity.setProgress expects 0 to 10000 while WebView reports 0 to 100, so 50
				// percent becomes 5000.
				MessageDetailsActivity.this.setProgress(newProgress * 100);
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// EC is tested first, so a link containing both markers takes the coupon branch.
				if (url.contains("EC")) {
					// Cuts from the first "EC" to the end; for "x/EC;123;y" this gives "EC;123;y",
					// and the split yields "123" as parts[1].
					String getid = url.substring(url.indexOf("EC"),url.length());
					System.out.println("取到的商家id是：" + getid);
					String[] parts = getid.split(";");
					// Only an EC;<id> code opens the coupon; other addresses with EC are ignored.
					if (parts.length > 1) {
						startCouponInfoActivity(parts[1]);
					}
				}else if(url.contains("BI")){
					String getid = url.substring(url.indexOf("BI"),url.length());
					System.out.println("取到的凭证是：" + getid);
					String[] parts = getid.split(";");
					// A link with BI but no following ";" segment is ignored, as in the EC branch.
					if (parts.length > 1) {
						startStoreInfoActivity(parts[1]);
					}
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Shown while a page loads and hidden again in onPageFinished.
				MessageDetailsActivity.this.setProgressBarIndeterminateVisibility(true);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				MessageDetailsActivity.this.setProgressBarIndeterminateVisibility(false);
			}
		});
	}

	private void startCouponInfoActivity(String result) {
		Intent startCouponInfo = new Intent();
		startCouponInfo.setClass(MessageDetailsActivity.this,
				MessageCouponActivity.class);
		startCouponInfo.putExtra("proofid", result);
		startCouponInfo.putExtra("type", 2);
		startActivity(startCouponInfo);
	}
	
	private void startStoreInfoActivity(String result) {
		Intent startStoreInfo = new Intent();
		startStoreInfo.setClass(MessageDetailsActivity.this,
		StoreInfoActivity.class);
		startStoreInfo.putExtra("storeid", result);
		startActivity(startStoreInfo);
		// This screen stays open beneath the store screen unless the id is empty.
		if (result == null || result.equals("")) {
			finish();
		}
	}
	}
