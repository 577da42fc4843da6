// Stand-in for the scanner's CaptureActivity: there is no camera here, so it only says so; handleDecode
// is where a camera would hand over the decoded text, and it acts on that text as the app's codes mean.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.edu.bestlife.ui.MessageCouponActivity;
import com.edu.bestlife.ui.ScanCodeActivity;
import com.edu.bestlife.ui.StoreInfoActivity;
import com.edu.bestlife.ui.WebActivity;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setText("此设备没有摄像头，无法扫码");
		setContentView(tv);
	}

	/**
	 * "UI;userid;..." a user code, "EC;proofid;..." a coupon, "BI;storeid..." a store, anything
	 * else a page address. Started with "type" 11, a user code is handed back as the result.
	 */
	public void handleDecode(String text) {
		String[] parts = text.split(";");
		String id = parts.length > 1 ? parts[1] : "";
		Intent intent;
		if (text.startsWith("UI;")) {
			if (getIntent().getIntExtra("type", 0) == 11) {
				setResult(MessageCouponActivity.GET_USERID_SUCCESS, new Intent().putExtra("USER_ID", id));
				finish();
				return;
			}
			intent = new Intent(this, ScanCodeActivity.class).putExtra("USER_ID", id);
		} else if (text.startsWith("EC;")) {
			intent = new Intent(this, MessageCouponActivity.class).putExtra("proofid", id);
		} else if (text.startsWith("BI;")) {
			intent = new Intent(this, StoreInfoActivity.class).putExtra("storeid", id);
		} else {
			intent = new Intent(this, WebActivity.class).putExtra("url", text);
		}
		startActivity(intent);
	}
}
