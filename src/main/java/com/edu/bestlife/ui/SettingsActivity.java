/*
 * Shows a settings screen with two text entries, each of which opens another screen. onCreate
 * requests the custom title and sets the layout. It then finds the views before attaching the
 * listeners that use them. Each click builds an explicit Intent for its target activity and starts
 * it without extras.
 */
package com.edu.bestlife.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.edu.bestlife.R;

/**
 * 设置页面: 关于我们, 意见反馈
 */
public class SettingsActivity extends Activity {

	private TextView tvTitleCommon;
	private TextView Tv_setting_about;		//关于我们
	private TextView Tv_setting_feedback;	//意见反馈

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView; the title layout is applied right after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_settings);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_common);
		findViews();
		setListener();
	}

	private void findViews() {
		// The title view comes from the custom title layout and is relabelled for this screen.
		tvTitleCommon = (TextView) findViewById(R.id.tv_title_common);
		tvTitleCommon.setText("设置");
		Tv_setting_about = (TextView) findViewById(R.id.Tv_setting_about);
		Tv_setting_feedback = (TextView) findViewById(R.id.Tv_setting_feedback);
	}

	private void setListener() {
		// The target class is named directly, so the intent goes to exactly that activity.
		Tv_setting_about.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingsActivity.this, AboutUsActivity.class);
				startActivity(intent);
			}
		});
		Tv_setting_feedback.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingsActivity.this, FeedbackActivity.class);
				startActivity(intent);
			}
		});
	}
}
