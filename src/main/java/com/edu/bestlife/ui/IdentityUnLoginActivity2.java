/*
 * Shows a login entry and a register entry under a custom title bar. Each entry opens its own
 * dialog, built once in findView and reused on every show. Login input goes to
 * HttpUtils.userLogin, whose outcome arrives as a Message in updateHandler. Registration runs
 * HttpUtils.userRegister on a worker thread and reads its string code back on the UI thread. A
 * success on either path closes the screen. findView must run before the visibility check and
 * before setListener, since both use the views it binds.
 */
package com.edu.bestlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.bestlife.R;
import com.edu.bestlife.utils.Constant;
import com.edu.bestlife.utils.HttpUtils;
import com.edu.bestlife.utils.NetUtil;

public class IdentityUnLoginActivity2 extends Activity {
	private TextView tvTitle;

	private TextView Tv_identity_login, Tv_identity_register;
	private TextView TvMailNum;
	
	private LinearLayout Lv1, Lv2;
	private ImageView ImgMailUnlogin;
	/**
	 * Both dialogs use the dialog style and hold their own widgets, which are found through the
	 * dialog rather than the activity.
	 */
	private Dialog loginDialog;
	private Dialog registDialog;
	
	private EditText EtUserName, EtPassword;
	private Button BtnDialogCancle, BtnDialogLogin;

	private EditText EtRegisterUserName, EtRegisterPassword;
	private Button BtnRegisterDialogCancle, BtnRegistDialogOK;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_identity_unlogin);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title_common);
		findView();
		// With no user, or with a null or empty UserId, the first panel is shown and the second
		// hidden. Otherwise the layout's own visibility is left as it is.
		if (Constant.user == null || Constant.user.UserId == null||Constant.user.UserId.equals("")) {
			Lv1.setVisibility(View.VISIBLE);
			Lv2.setVisibility(View.GONE);
		}
		setListener();
	}

	private void findView() {
		tvTitle = (TextView) findViewById(R.id.tv_title_common);
		tvTitle.setText("身\t份");

		Tv_identity_login = (TextView) findViewById(R.id.Tv_identity_login);
		Tv_identity_register = (TextView) findViewById(R.id.Tv_identity_register);
		Lv1 = (LinearLayout) findViewById(R.id.Lv1);
		Lv2 = (LinearLayout) findViewById(R.id.Lv2);
		TvMailNum = (TextView) findViewById(R.id.tv_mail_num1);
		TvMailNum.setVisibility(View.GONE);
		ImgMailUnlogin = (ImageView) findViewById(R.id.Img_identity_mail_lv1);
		ImgMailUnlogin.setVisibility(View.GONE);

		loginDialog = new Dialog(this, R.style.dialog);
		loginDialog.setContentView(R.layout.login_dialog);
		EtUserName = (EditText) loginDialog.findViewById(R.id.EtUserName);
		EtPassword = (EditText) loginDialog.findViewById(R.id.EtPassword);
		BtnDialogCancle = (Button) loginDialog.findViewById(R.id.BtnDialogCancle);
		BtnDialogLogin = (Button) loginDialog.findViewById(R.id.BtnDialogLogin);

		registDialog = new Dialog(this, R.style.dialog);
		registDialog.setContentView(R.layout.registe_dialog);
		EtRegisterUserName = (EditText) registDialog.findViewById(R.id.EtRegisterUserName);
		EtRegisterPassword = (EditText) registDialog.findViewById(R.id.EtRegisterPassword);
		BtnRegisterDialogCancle = (Button) registDialog.findViewById(R.id.BtnRegisterDialogCancle);
		BtnRegistDialogOK = (Button) registDialog.findViewById(R.id.BtnRegistDialogOK);
		BtnRegistDialogOK.setText("注册");	
	}

	private void setListener() {
		Tv_identity_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BtnDialogLogin.setText("登录");
				loginDialog.show();
			}
		});
		Tv_identity_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BtnRegistDialogOK.setText("注册");
				registDialog.show();
			}
		});
		BtnDialogCancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loginDialog.dismiss();
			}
		});
		BtnDialogLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: empty user name, then empty password, then network state.
				// When NetUtil.isNetUseful returns false, the click shows nothing at all.
				EtUserName.requestFocus(0);// 获取初始焦点
				String username = EtUserName.getText().toString();
				String userpass = EtPassword.getText().toString();
				if(username == null || username.equals("")){
					showToast("请输入用户名");
				}
				else if(userpass == null || userpass.equals("")){
					showToast("请输入密码");
				}
				else if(NetUtil.isNetUseful())
				{
					// Only the password is cleared, so the user name stays filled if the dialog is
					// opened again. The login result comes back through updateHandler.
					loginDialog.dismiss();
					EtPassword.setText("");
                    HttpUtils.userLogin(username, userpass, updateHandler);
				}
			}
		});
		BtnRegistDialogOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String username = EtRegisterUserName.getText().toString();
				String userpass = EtRegisterPassword.getText().toString();
				// The keyboard is hidden before validation, so it closes even when a toast then
				// rejects the input.
				InputMethodManager imm = (InputMethodManager) getApplicationContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(EtRegisterUserName.getWindowToken(), 0);
				EtRegisterUserName.requestFocus(0);// 获取初始焦点
				// Validation order is: empty name, empty password, password shorter than 6
				// characters (for example "12345"), then a name starting with a digit (for example
				// "1abc"). charAt(0) is reached only after the empty-name check, so it never sees
				// an empty string.
				if (username == null || username.equals("")) {
					Toast.makeText(IdentityUnLoginActivity2.this, "请输入用户名",
							Toast.LENGTH_SHORT).show();
				} else if (userpass == null || userpass.equals("")) {
					Toast.makeText(IdentityUnLoginActivity2.this, "请输入密码",
							Toast.LENGTH_SHORT).show();
				}else if (userpass.length() < 6)
				{
					showToast("用户密码不得小于6位");
				}else if (Character.isDigit(username.charAt(0)))
				{
					showToast("用户名首字母不能为数字");
				} else if (NetUtil.isNetUseful()) {
					// The dialog is dismissed and both fields cleared before the result is known,
					// so on failure the user types everything again. The request runs off the UI
					// thread and its result is shown back on it.
					registDialog.dismiss();
					EtRegisterUserName.setText("");
					EtRegisterPassword.setText("");
					new Thread() {
						public void run() {
							// The register call runs on this worker thread, and msg is final so
							// the UI-thread Runnable can read it.
							final String msg = HttpUtils.userRegister(username, userpass);
							runOnUiThread(new Runnable() {
								public void run() {
									// "0" means success and closes the screen, "-3" means the user
									// name is taken, and any other code shows a generic failure.
									if (msg.equals("0")) {
										showToast("注册成功！");
										finish();
									} else if (msg.equals("-3")) {
										showToast("用户名已存在");
									} else {
										showToast("注册失败");
									}
								}
							});
						}
					}.start();
				}
			}
		});
		BtnRegisterDialogCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EtRegisterUserName.requestFocus(0);// 获取初始焦点
				InputMethodManager imm = (InputMethodManager) getApplicationContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden using the password field's window token; both fields sit
				// in the same dialog window.
				imm.hideSoftInputFromWindow(EtRegisterPassword.getWindowToken(), 0);
				registDialog.dismiss();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	/**
	 * Built with the no-argument Handler constructor while the activity is being constructed, so
	 * it is bound to the main thread's looper and its toasts and finish run there.
	 */
	public Handler updateHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A what of -3 means an unregistered user name, -2 a wrong password, and 0 success,
			// which closes the screen. Any other value is ignored.
			switch(msg.what)
			{
			case -3:
				showToast("用户名未注册");
				break;
			case -2:
				showToast("密码错误");
				break;
			case 0:
				showToast("登陆成功");
				finish();
				break;
			}
		}
	};
	/**
	 * Short toast tied to this activity, shared by both dialogs and the handler.
	 */
	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
