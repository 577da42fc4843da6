/*
 * Lets the logged-in user change their password. The user's name comes from Constant.user, and the
 * three fields are checked when confirm is tapped. Checks run in order: any empty field,
 * mismatched new entries, then a new password shorter than 6. Only when all pass and the network
 * is usable is HttpUtils.userChangePassword called. True closes the screen; false is reported as a
 * wrong old password. A touch outside the fields hides the keyboard.
 */
package com.edu.bestlife.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.bestlife.R;
import com.edu.bestlife.utils.Constant;
import com.edu.bestlife.utils.HttpUtils;
import com.edu.bestlife.utils.NetUtil;

public class ModificationPasswordActivity extends Activity {

	private TextView tvTitle; // 标题
	private TextView tv_identity_modification_name;				// 用户名字
	private EditText et_identity_modification_primary;			// 旧密码
	private EditText et_identity_modification_new;				// 新密码
	private EditText et_identity_modification_newagain;			// 再次输入新密码
	private Button bt_identity_modification_confirm;			// 确认修改
	private InputMethodManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_modification_password);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title_common);	
		findViews();
		setListener();
		// Set after the listeners, which is enough because onTouchEvent can only run once onCreate
		// has returned.
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Acts only on the press; the focus and its window token are checked because nothing may
		// hold focus.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) { 
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
			} 
		}
		return super.onTouchEvent(event);
	}
	
	private void findViews() {
		tvTitle = (TextView)findViewById(R.id.tv_title_common);
		tvTitle.setText("修\t改\t密\t码");
		
		tv_identity_modification_name = (TextView) findViewById(R.id.tv_identity_modification_name);
		// Assumes Constant.user has been filled by a login before this screen opens.
		tv_identity_modification_name.setText(Constant.user.UserName);
		
		et_identity_modification_primary = (EditText) findViewById(R.id.et_identity_modification_primary);
		et_identity_modification_new = (EditText) findViewById(R.id.et_identity_modification_new);
		et_identity_modification_newagain = (EditText) findViewById(R.id.et_identity_modification_newagain);
		bt_identity_modification_confirm = (Button) findViewById(R.id.bt_identity_modification_confirm);
	}
	
	private void setListener() {
		bt_identity_modification_confirm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String oldpass,newpass,newpassAgain;
				oldpass = et_identity_modification_primary.getText().toString();
				newpass = et_identity_modification_new.getText().toString();
				newpassAgain = et_identity_modification_newagain.getText().toString();
				
				if(oldpass.equals("") || newpass.equals("") || newpassAgain.equals("")){
					showToast("输入不完整");
				}else if(!newpass.equals(newpassAgain)){
					showToast("两次输入的新密码不一致");
				}else if(newpass.length()<6){
					showToast("用户密码不得小于6位");
				}else{
					// With no usable network, nothing is sent and no message appears.
					if(NetUtil.isNetUseful()){
						if(HttpUtils.userChangePassword(oldpass, newpass)){
							showToast("修改成功");
							finish();
						}else{
							// Every false reply is shown as a wrong old password, whatever the
							// server's reason.
							showToast("旧密码输入错误");
						}
					}
				}
			}
		});
	}
	
	private void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}
}
