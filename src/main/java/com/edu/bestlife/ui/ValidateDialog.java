/*
 * Lets the user enter a verification code to bind a phone number taken from the "phone" intent
 * extra. A background thread counts seconds, and updateHandler shows the count. The same handler
 * receives the bind result from HttpUtils.userBindingPhone. What 0 stores the phone on
 * Constant.user and sets Constant.isBingingSuccess to 1, what 1 sets it to 0, and both close the
 * screen. onStop ends the counter, and onDestroy resets the flag to 0 unless it is 1.
 */
package com.edu.bestlife.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.bestlife.R;
import com.edu.bestlife.utils.Constant;
import com.edu.bestlife.utils.HttpUtils;

public class ValidateDialog extends Activity{
	TextView timeView;
	EditText validateCodeView;// 验证码编辑框
	Button yesBtn;
	Button noBtn;
	String phone;
	int time = 0;
	/**
	 * Volatile so the counter thread sees onStop's write and its loop ends.
	 */
	volatile boolean timeflg = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validate_dialog);
		findView();
		setLisener();
		getTime();
		phone = getIntent().getStringExtra("phone");
	}
	public void findView() {
		validateCodeView = (EditText) findViewById(R.id.edi_validateCode);
		timeView = (TextView) findViewById(R.id.tv_time);
		yesBtn = (Button) findViewById(R.id.btn_validateYes);
		noBtn = (Button) findViewById(R.id.btn_validateNo);
	}
	public void setLisener() {
		yesBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String validateCode = validateCodeView.getText().toString();
				if (validateCode == null || "".equals(validateCode)) {
					Toast.makeText(ValidateDialog.this, "验证码不可以为空", Toast.LENGTH_LONG)
							.show();
				} else {
					// Passes updateHandler so the result arrives on the main thread as a what 0 or
					// what 1 message.
					HttpUtils.userBindingPhone(Constant.user.UserId, phone, validateCode, updateHandler);
				}
			}
		});
		noBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Constant.isBingingSuccess = 0;
				finish();
			}
		});
	}
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, both the counter's ticks and the bind results.
			timeView.setText(String.valueOf(time) + "秒");
			switch (msg.what) {
			case 0:
				Constant.user.setUserPho(phone);
				Constant.isBingingSuccess = 1;
				finish();
				break;
			case 1:
				finish();
				Constant.isBingingSuccess = 0;
				break;
			}
		}
	};
	
	// 获取时间
	public void getTime() {
		
		Thread getTimeThread = new Thread() {
			@Override
			public void run() {
				super.run();
				while (timeflg) {
					time++;
					// What 3 matches no case, so the tick only refreshes the seconds label.
					updateHandler.sendEmptyMessage(3);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		getTimeThread.start();
	}
	
	protected void onStop() {
		timeflg = false;
		super.onStop();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		if (Constant.isBingingSuccess != 1) {
			Constant.isBingingSuccess = 0;
		}
	}
}
