/*
 * Shows a registration statement screen whose register button works only while the agreement box
 * is checked. Registering opens a messaging app through an ACTION_SENDTO intent with a preset
 * recipient and body. The return button just finishes the activity.
 */
package com.edu.bestlife.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.bestlife.R;

public class RegistVipActivity extends Activity {

	private TextView TvMessagetatement;
	private TextView TvStatementContent;
	private CheckBox CbAgree;
	private Button BtReturn;
	private Button BtRegist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title feature has to be requested before setContentView, and the title layout
		// is applied right after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_message);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_common);
		((TextView) findViewById(R.id.tv_title_common)).setText("VIP注	册	");
		
		//查找、初始化控件
		findViews();
		//设置控件操作事件
		setOnListener();
	}
	
	/*****************查找、初始化控件********************/
	private void findViews() {
		TvMessagetatement = (TextView) findViewById(R.id.Tv_send_message_statement);
		TvStatementContent = (TextView) findViewById(R.id.Tv_send_statement_content);
		CbAgree = (CheckBox) findViewById(R.id.Cb_agree_save);
		BtReturn = (Button) findViewById(R.id.Bt_send_message_return);
		BtRegist = (Button) findViewById(R.id.Bt_send_message_regist);
	}
	
	
	/**********************设置控件操作事件***********************/
	private void setOnListener() {
		//单选框状态改变的监听事件
		CbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking disables the button, greys its text and shows a toast; checking
				// enables it with white text. The button's first state comes from the layout,
				// since nothing sets it before the first change.
				if(CbAgree.isChecked()) {
					BtRegist.setEnabled(true);
					BtRegist.setTextColor(Color.WHITE);
				}else {
					BtRegist.setEnabled(false);
					BtRegist.setTextColor(Color.DKGRAY);
					Toast.makeText(RegistVipActivity.this, "同意注册协议,才能进行VIP注册", Toast.LENGTH_SHORT).show();
				}
			}
		});
		//返回按钮监听事件
		BtReturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//VIP注册监听事件
		BtRegist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//用intent启动发送短信
				Uri uri = Uri.parse("smsto:10600000");
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra("sms_body", "p");
				startActivity(intent);
			}
		});
		
	}

}
