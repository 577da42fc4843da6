/*
 * Runs the personal-center screen, which shows the logged-out layout Lv1 or the logged-in layout
 * Lv2 depending on whether the shared Constant.user has a non-empty UserId. Login and registration
 * go through two reusable dialogs: login results come back as message codes on updateHandler,
 * while registration runs on a worker thread and posts its result to the UI thread. A new portrait
 * comes from the camera or the gallery, goes through a crop activity, and is then saved under
 * IMAGE_FILE_NAME, uploaded and shown. Phone binding asks for a validation code and opens
 * ValidateDialog; onResume later reads the binding outcome from Constant.isBingingSuccess. Screen
 * state is rebuilt from the static Constant fields by setUserText and setMsgNum on every resume.
 */
package com.edu.bestlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.bestlife.R;
import com.edu.bestlife.domain.User;
import com.edu.bestlife.utils.BestLifeTool;
import com.edu.bestlife.utils.Constant;
import com.edu.bestlife.utils.HttpUtils;
import com.edu.bestlife.utils.ImageTools;
import com.edu.bestlife.utils.JsonToFile;
import com.edu.bestlife.utils.NetUtil;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 未登陆
 * 
 */
public class IdentityUnLoginActivity extends Activity {

	/* 头像存储目录 */
	public static final String IMAGE_FILE_NAME = "/sdcard/bestLife/";
	private String imaName;
	/**
	 * These request codes tell onActivityResult which activity returned: 0 is the gallery picker,
	 * 1 is the camera and 2 is the crop activity started by startPhotoZoom.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Holds the last generated QR bitmap across calls to setUserText, so when the current user id
	 * is empty the previously generated code is still shown.
	 */
	private Bitmap QRCode;

	String username;
	String userpassword;
	private LinearLayout Lv1; // 登录布局框
	private LinearLayout Lv2;
	private TextView Tv_identity_login1, Tv_identity_register, TvUserName;
	private ImageView ImgMaillogin, ImgMailUnlogin, ImgBoundVIP, ImgBoundPhone;
	private TextView TvCancel, TvChangePassword, TvChangeUser, TvCodenumber,
			TvTimesnumber, TvBoundPhone, TvInfoUserName;
	private TextView Tv_mail_num1, Tv_mail_num2;

	private ImageView IvIdentityCode, ImgPortraite; //二维码，头像
	private EditText EtBoundPhone; //绑定手机号

	private Dialog loginDialog; // 登录对话框
	private Dialog registDialog; // 注册对话框
	private EditText EtUserName, EtPassword; // 用户名，密码
	private EditText EtRegisterUserName, EtRegisterPassword; // 注册用户名，密码
	private Button BtnDialogCancle, BtnDialogLogin; // 取消登录，登录
	private Button BtnRegisterDialogCancle, BtnRegistDialogOK; // 取消注册，注册
	private Dialog modifyPortraitDialog; // 修改头像对话框
	private Button BtnPhotoGraph, BtnPhotoAlbum, BtnPhotoCancel;
	/**
	 * Obtained in onCreate and used by onTouchEvent to hide the soft keyboard; it is set before
	 * any touch can arrive.
	 */
	private InputMethodManager manager;
	private String idLINSHI;
	private String userLINSHI;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identity_unlogin);

		// findView must run before setListener, because every listener is attached to a view or
		// dialog button that findView looks up.
		findView();
		setListener();

		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity only receives touches that no child view consumed, so a press on empty
		// screen space closes any open keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/*
	 * 登录 将用户信息放在个人中心下
	 */
	public Handler updateHandler = new Handler() {
		// 登录
		@Override
		public void handleMessage(Message msg) {

			// Codes 0, -2 and -3 come from HttpUtils.userLogin, 1 and 2 from the portrait upload
			// in getImageToView, 4 from the image download, and 5, 6 and 7 from
			// HttpUtils.getValidateCode.
			switch (msg.what) {
			case 0:
				showToast("登录成功！");
				// Sets the shared flag that tells other code the logged-in identity has changed.
				Constant.isCertificateChanged = true;
				Lv1.setVisibility(View.GONE);
				Lv2.setVisibility(View.VISIBLE);
				setUserText();

				// On login, when the user has a server-side photo path, the file is downloaded to
				// IMAGE_FILE_NAME + UserId + ".png", the same path setIma reads, and this handler
				// is passed along.
				String photoPath = Constant.user.PhotoPath;
				if (photoPath != null && !("".equals(photoPath))) {
					String loadPath = Constant.SERVER
							+ Constant.user.PhotoPath;
					String savePath = IMAGE_FILE_NAME + Constant.user.UserId
							+ ".png";
					BestLifeTool.loadIma(loadPath, savePath, updateHandler);
				}
				break;
			case -2:
				showToast("密码错误");
				break;
			case -3:
				showToast("用户名未注册");
				break;
			case 1:
				Log.e("文件上传成功", "文件上传成功");
				break;
			case 2:
				Log.e("文件上传失败", "文件上传失败");
				break;
			// Redraws the portrait from the saved file, for example once the download started in
			// case 0 has finished.
			case 4:
				setIma();
				break;
			case 5:
				showToast("手机绑定失败");
				break;
			// Validation code requested: the number is checked again against the text field before
			// ValidateDialog is opened with it as the "phone" extra.
			case 6:
				String mobileNum = EtBoundPhone.getText().toString();
				if (!mobileNum.equals("")) {
					if (Constant.isMobileNum(mobileNum)) {
						Intent intent = new Intent(
								IdentityUnLoginActivity.this,
								ValidateDialog.class);
						intent.putExtra("phone", mobileNum);
						startActivity(intent);
					}
				}
				break;
			// Restores the red bind icon that the bind click turned gray, so the user can try
			// again.
			case 7:
				showToast("手机号已经绑定");
				ImgBoundPhone.setImageResource(R.drawable.bound_phone_red);
				break;
			}
		}
	};

	/*
	 * 登录，注册成功时，设置用户名和用户编号
	 */
	private void setUserText() {
		if (Constant.user.UserName == null || Constant.user.UserName.equals("")) {

		} else {
			// Names longer than three characters are cut for the header: "Alexander" becomes
			// "Ale...", while the info field always shows the full name.
			if (Constant.user.UserName.length() > 3) {
				TvUserName.setText(Constant.user.UserName.substring(0, 3)
						+ "...");
				TvInfoUserName.setText(Constant.user.UserName);
			} else {
				TvUserName.setText(Constant.user.UserName);
				TvInfoUserName.setText(Constant.user.UserName);
			}
		}
		// 用户编号
		if (Constant.user.UserId == null || Constant.user.UserId.equals("")) {
		} else {
			System.out.println(" Constant.user.UserId========"
					+ Constant.user.UserId);
			TvCodenumber.setText(Constant.user.UserId);
		}
		// 使用次数
		if (Constant.user.UseNumber == null
				|| Constant.user.UseNumber.equals("")) {
		} else {
			System.out.println(" Constant.user.UseNumber========"
					+ Constant.user.UseNumber);
			TvTimesnumber.setText(Constant.user.UseNumber);
		}

		// 绑定手机号
		if (Constant.user.UserPho == null || Constant.user.UserPho.equals("")) {
			EtBoundPhone.setVisibility(View.VISIBLE);
			ImgBoundPhone.setVisibility(View.VISIBLE);
			TvBoundPhone.setVisibility(View.GONE);
			ImgBoundVIP.setVisibility(View.GONE);
		} else {
			// The second setText below overwrites this one, so the label ends up showing the
			// stored UserPho.
			TvBoundPhone.setText(EtBoundPhone.getText().toString());
			TvBoundPhone.setVisibility(View.VISIBLE);
			TvBoundPhone.setText(Constant.user.UserPho);
			EtBoundPhone.setVisibility(View.GONE);
			ImgBoundPhone.setVisibility(View.GONE);
			ImgBoundVIP.setVisibility(View.VISIBLE);
			// VipUser 0 turns the badge into a clickable button that opens RegistVipActivity; any
			// other value shows the VIP image with clicks disabled.
			if (Constant.user.VipUser == 0) {
				ImgBoundVIP.setVisibility(View.VISIBLE);
				ImgBoundVIP.setEnabled(true);
				ImgBoundVIP.setImageResource(R.drawable.becomevip);
				ImgBoundVIP.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(IdentityUnLoginActivity.this,
								RegistVipActivity.class);
						startActivity(intent);
					}
				});

			} else {
				ImgBoundVIP.setVisibility(View.VISIBLE);
				ImgBoundVIP.setImageResource(R.drawable.vip);
				ImgBoundVIP.setEnabled(false);
			}
		}
		try {
			if (Constant.user != null) {
				String userid = Constant.user.UserId;
				// The QR payload is a semicolon-separated string that starts with "UI" followed by
				// the user id; it is only regenerated when the id is non-empty.
				if (userid != null && !(userid.equals(""))) {
					// 二维码
					QRCode = Constant.Create2DCode("UI;" + userid
							+ ";http://qr.example;");
				}
				if (QRCode != null) {
					IvIdentityCode.setImageBitmap(QRCode);
					Log.e("******************************************userid",
							userid);
				}
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}

		/*
		 * 用户头像
		 * 当下载了用户头像，并重新登陆时会存在头像，此时要显示用户头像
		 */
		File file = new File(IMAGE_FILE_NAME + Constant.user.getUserId()
				+ ".png");
		// The portrait file path is keyed by user id, so a portrait saved in an earlier session
		// shows again after the same user logs back in; otherwise the default head icon is used.
		if (!file.exists()) {
			ImgPortraite.setImageResource(R.drawable.icon_head);
		} else {
			setIma();
		}
	}

	private void findView() {
		Lv1 = (LinearLayout) findViewById(R.id.Lv1);
		Tv_identity_login1 = (TextView) findViewById(R.id.Tv_identity_login);
		Tv_identity_register = (TextView) findViewById(R.id.Tv_identity_register);
		ImgMailUnlogin = (ImageView) findViewById(R.id.Img_identity_mail_lv1);
		Tv_mail_num1 = (TextView) findViewById(R.id.tv_mail_num1);

		ImgMaillogin = (ImageView) findViewById(R.id.Img_identity_mail_lv2);
		ImgMaillogin.setImageResource(R.drawable.message);

		// Each dialog is created once here and reused; show and dismiss only toggle it, so the
		// text in its fields stays between openings unless cleared.
		loginDialog = new Dialog(this, R.style.dialog);
		loginDialog.setContentView(R.layout.login_dialog);

		// These views live in the dialog's own layout, so they must be looked up through the
		// dialog rather than through the activity.
		EtUserName = (EditText) loginDialog.findViewById(R.id.EtUserName);
		EtPassword = (EditText) loginDialog.findViewById(R.id.EtPassword);
		BtnDialogCancle = (Button) loginDialog
				.findViewById(R.id.BtnDialogCancle);
		BtnDialogLogin = (Button) loginDialog.findViewById(R.id.BtnDialogLogin);

		registDialog = new Dialog(this, R.style.dialog);
		registDialog.setContentView(R.layout.registe_dialog);
		EtRegisterUserName = (EditText) registDialog
				.findViewById(R.id.EtRegisterUserName);
		EtRegisterPassword = (EditText) registDialog
				.findViewById(R.id.EtRegisterPassword);
		BtnRegisterDialogCancle = (Button) registDialog
				.findViewById(R.id.BtnRegisterDialogCancle);
		BtnRegistDialogOK = (Button) registDialog
				.findViewById(R.id.BtnRegistDialogOK);
		// The same layout's button text is overridden so this dialog reads as registration.
		BtnRegistDialogOK.setText("注册");

		Lv2 = (LinearLayout) findViewById(R.id.Lv2);
		TvUserName = (TextView) findViewById(R.id.Tv_identity_username);
		TvInfoUserName = (TextView) findViewById(R.id.Tv_identity_info_username);
		Tv_mail_num2 = (TextView) findViewById(R.id.tv_mail_num2);

		TvCancel = (TextView) findViewById(R.id.Tv_identity_cancel);
		TvChangePassword = (TextView) findViewById(R.id.Tv_identity_change_password);
		TvChangeUser = (TextView) findViewById(R.id.Tv_identity_change_user);
		TvBoundPhone = (TextView) findViewById(R.id.Tv_identity_bound_phone);

		ImgBoundVIP = (ImageView) findViewById(R.id.Img_identity_bound_VIP);

		TvCodenumber = (TextView) findViewById(R.id.Tv_identity_codenumber);
		TvTimesnumber = (TextView) findViewById(R.id.Tv_identity_usenumber);

		modifyPortraitDialog = new Dialog(this, R.style.dialog);
		modifyPortraitDialog
				.setContentView(R.layout.activity_modification_portrait);
		BtnPhotoGraph = (Button) modifyPortraitDialog
				.findViewById(R.id.Btn_photograph);
		BtnPhotoAlbum = (Button) modifyPortraitDialog
				.findViewById(R.id.Btn_photo_album);
		BtnPhotoCancel = (Button) modifyPortraitDialog
				.findViewById(R.id.Btn_photo_cancel);

		EtBoundPhone = (EditText) findViewById(R.id.Et_identity_bound_phone);

		IvIdentityCode = (ImageView) findViewById(R.id.IvIdentityCode);
		ImgPortraite = (ImageView) findViewById(R.id.Img_identity_moidfication_portrait2);
		ImgBoundPhone = (ImageView) findViewById(R.id.Img_identity_bound_phone);
	}

	private void setListener() {
		Tv_identity_login1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loginDialog.show();
			}
		});

		Tv_identity_register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				registDialog.show();
			}
		});

		ImgMailUnlogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(IdentityUnLoginActivity.this,
						MessageActivity.class);
				startActivity(intent);

			}
		});

		BtnDialogLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation checks username first, then password; each failure only toasts, and
				// the dialog stays open.
				EtUserName.requestFocus(0);
				String username = EtUserName.getText().toString();
				String userpass = EtPassword.getText().toString();

				// 在loginDialog取消键盘加载
				InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						EtUserName.getWindowToken(), 0);
				if (username == null || username.equals("")) {
					Toast.makeText(IdentityUnLoginActivity.this, "请输入用户名",
							Toast.LENGTH_SHORT).show();
				} else {
					if (userpass == null || userpass.equals("")) {
						Toast.makeText(IdentityUnLoginActivity.this, "请输入密码",
								Toast.LENGTH_SHORT).show();
					} else {
						// Without a usable network nothing is sent and the dialog stays open with
						// its text intact.
						if (NetUtil.isNetUseful()) {
							loginDialog.dismiss();
							EtUserName.setText("");
							EtPassword.setText("");

							// The request's outcome arrives later as a Message on updateHandler (0
							// success, -2 wrong password, -3 unknown user).
							HttpUtils.userLogin(username, userpass,
									updateHandler);
						}
						Log.e("name   last-----------------",
								"name   last-----------------");
					}
				}
			}
		});

		BtnDialogCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EtUserName.requestFocus(0);

				InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						EtUserName.getWindowToken(), 0);

				loginDialog.dismiss();
			}
		});

		/*
		 * 注册按钮
		 */
		BtnRegistDialogOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String username = EtRegisterUserName.getText().toString();
				String userpass = EtRegisterPassword.getText().toString();
				InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						EtRegisterUserName.getWindowToken(), 0);
				EtRegisterUserName.requestFocus(0);
				if (username == null || username.equals("")) {
					Toast.makeText(IdentityUnLoginActivity.this, "请输入用户名",
							Toast.LENGTH_SHORT).show();
				} else {
					if (userpass == null || userpass.equals("")) {
						Toast.makeText(IdentityUnLoginActivity.this, "请输入密码",
								Toast.LENGTH_SHORT).show();
					} else {
						// Rules are checked in order: a 5-character password such as "12345" fails
						// here before the username is looked at, and "9abc" fails the next check
						// because its first character is a digit.
						if (userpass.length() < 6) {
							showToast("用户密码不得小于6位");
						} else {
							if (Character.isDigit(username.charAt(0))) {
								showToast("用户名首字母不能为数字");
							} else {
								// The dialog is only dismissed and cleared when the network is
								// usable; the HTTP call itself must stay off the UI thread, hence
								// the worker thread below.
								if (NetUtil.isNetUseful()) {
									registDialog.dismiss();
									EtRegisterUserName.setText("");
									EtRegisterPassword.setText("");

									// 注册: the request runs off the UI thread and its result is
									// shown back on it.
									new Thread() {
										public void run() {
											final String msg = HttpUtils.userRegister(
													username, userpass);
											runOnUiThread(new Runnable() {
												public void run() {
													// The server answer is compared as text: "0" is
													// success, "-3" means the name is taken, and any
													// other string counts as failure.
													if (msg.equals("0")) {
														showToast("注册成功！");
														Lv1.setVisibility(View.GONE);
														Lv2.setVisibility(View.VISIBLE);
														setMsgNum();
														setUserText();
														// A new account starts at zero uses, so the counter
														// is set directly rather than read from the user
														// object.
														TvTimesnumber.setText("0");
													} else if (msg.equals("-3")) {
														showToast("用户名已存在");
														setMsgNum();
													} else {
														showToast("注册失败");
														setMsgNum();
													}
												}
											});
										}
									}.start();

								}
							}
						}
					}
				}
			}
		});

		BtnRegisterDialogCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EtRegisterUserName.requestFocus(0);

				InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						EtRegisterPassword.getWindowToken(), 0);

				registDialog.dismiss();
			}
		});

		/*
		 * 注销用户
		 */
		TvCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) { // 赋初值
				// Replaces the shared user with an empty one; because its UserId is "", the next
				// onResume and setMsgNum treat the screen as logged out.
				Constant.user = new User("", "", "", "", "", "", 0, false, false);
				// 清空手机号
				EtBoundPhone.setText("");

				Lv1.setVisibility(View.VISIBLE);
				Lv2.setVisibility(View.GONE);
			}
		});

		ImgMaillogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(IdentityUnLoginActivity.this,
						MessageActivity.class);
				startActivity(intent);
			}
		});

		/*
		 * 修改头像添加监听
		 */
		ImgPortraite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				modifyPortraitDialog.show();
			}
		});
		BtnPhotoGraph.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				modifyPortraitDialog.dismiss();

				// 调用照相机
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// When Tools.hasSdcard() is true, the target file and its directories are created
				// first and the camera is told to write the full photo there, the same path that
				// onActivityResult reads back.
				if (Tools.hasSdcard()) {
					String saveFile = IMAGE_FILE_NAME
							+ Constant.user.getUserId() + ".png";
					BestLifeTool.creatPath(saveFile);
					BestLifeTool.creatFile(saveFile);

					intent.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(IMAGE_FILE_NAME
									+ Constant.user.getUserId() + ".png")));
				}
				// When the check fails, the camera intent is sent without an output file.
				startActivityForResult(intent, CAMERA_REQUEST_CODE);
			}
		});
		BtnPhotoAlbum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				modifyPortraitDialog.dismiss();

				// 激活系统图库，选择一张图片
				Intent intent = new Intent();
				// 开启Pictures画面Type设定为image
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// 利用startActivityForResult方法开启
				startActivityForResult(intent, IMAGE_REQUEST_CODE);

			}
		});
		BtnPhotoCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				modifyPortraitDialog.dismiss();
			}
		});

		/*
		 * 修改密码
		 */
		TvChangePassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清空手机号
				EtBoundPhone.setText("");
				Intent intent = new Intent();
				intent.setClass(IdentityUnLoginActivity.this,
						ModificationPasswordActivity.class);
				intent.putExtra("password", userpassword);

				startActivity(intent);
			}
		});

		/*
		 * 换用户
		 */
		TvChangeUser.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Re-uses the login dialog to switch accounts, with its button relabelled and the
				// old input cleared.
				loginDialog.show();

				BtnDialogLogin.setText("确定");
				EtBoundPhone.setText("");
				EtUserName.setText("");
				EtPassword.setText("");
				TvUserName.setText(Constant.user.UserName);
				TvInfoUserName.setText(Constant.user.UserName);
			}
		});

		/*
		 * 手机绑定,添加监听
		 */
		ImgBoundPhone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String mobileNum = EtBoundPhone.getText().toString();
				// The number must be non-empty and pass Constant.isMobileNum; the gray icon marks
				// a request in progress until handler code 7 or onResume sets it red again.
				if (!mobileNum.equals("") && Constant.isMobileNum(mobileNum)) {

					ImgBoundPhone
							.setImageResource(R.drawable.bound_phone_gray);
					HttpUtils.getValidateCode(Constant.user.UserId,
							mobileNum, updateHandler);
				} else {
					Toast.makeText(IdentityUnLoginActivity.this,
							"手机号不合法", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 结果码为成功时
		if (resultCode == RESULT_OK) {

			// Results other than RESULT_OK, such as a cancelled picker, camera or crop, are
			// ignored.
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				modifyPortraitDialog.dismiss();
				break;
			// The camera result is read from the file given as EXTRA_OUTPUT and passed to the
			// crop; execution then falls into the next case, which also runs getImageToView when
			// the camera returned a data intent.
			case CAMERA_REQUEST_CODE:
				if (Tools.hasSdcard()) {
					File tempFile = new File(IMAGE_FILE_NAME
							+ Constant.user.getUserId() + ".png");
					startPhotoZoom(Uri.fromFile(tempFile));
					modifyPortraitDialog.dismiss();
				} else {
					Toast.makeText(IdentityUnLoginActivity.this, "未找到存储卡，无法存储照片",
							Toast.LENGTH_LONG).show();
				}
				// 继续执行下面的分支
			case RESULT_REQUEST_CODE:
				// A crop result carries the cropped bitmap in the "data" extra because
				// startPhotoZoom sets return-data to true.
				if (data != null) {
					// 取出之前存的
					getImageToView(data);
				}
				break;
			}
		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param data
	 */
	private void getImageToView(Intent data) {
		// The cropped bitmap is written under the user's id, uploaded from IMAGE_FILE_NAME + id +
		// ".png" (handler codes 1 and 2 report the result), and then shown right away without
		// waiting for the upload.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			String imaName = Constant.user.getUserId() + ".png";
			BestLifeTool.saveIma(imaName, photo);
			// 上传头像
			BestLifeTool.submit(IMAGE_FILE_NAME + imaName, updateHandler);
			Drawable drawable = new BitmapDrawable(photo);
			ImgPortraite.setImageDrawable(drawable);
		}
	}

	/**
	 * 图片缩放
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a square 1:1 selection scaled to 320 by 320 pixels.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);// 寬高比例，1：1.
		// 输出图片大小
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		// return-data true makes the crop activity put the bitmap into the result extras, where
		// getImageToView reads it; the result comes back with RESULT_REQUEST_CODE.
		intent.putExtra("return-data", true);

		// 激活剪切窗口
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isBingingSuccess is set elsewhere (1 success, 0 failure); resetting it to 2 makes each
		// outcome take effect only once, so the toast does not repeat on later resumes.
		if (Constant.isBingingSuccess == 1) {
			Constant.isBingingSuccess = 2;
			Toast.makeText(IdentityUnLoginActivity.this, "手机绑定成功",
					Toast.LENGTH_SHORT).show();
			EtBoundPhone.setText(Constant.user.getUserPho());
			EtBoundPhone.setEnabled(false);
			TvBoundPhone.setText(Constant.user.getUserPho());
			EtBoundPhone.setVisibility(View.GONE);
			TvBoundPhone.setVisibility(View.VISIBLE);
			ImgBoundPhone.setVisibility(View.GONE);
		} else if (Constant.isBingingSuccess == 0) {
			Constant.isBingingSuccess = 2;
			ImgBoundPhone.setImageResource(R.drawable.bound_phone_red);
			TvBoundPhone.setVisibility(View.GONE);
		}

		// The visible layout is chosen from the shared user on every resume, so a login or logout
		// done on another screen is reflected here.
		if (Constant.user == null || Constant.user.UserId == null
				|| Constant.user.UserId.equals(""))
		{
			Lv1.setVisibility(View.VISIBLE);
			Lv2.setVisibility(View.GONE);
		} else {
			Lv1.setVisibility(View.GONE);
			Lv2.setVisibility(View.VISIBLE);
		}
		// Both refreshes run on every resume, whether or not a user is logged in.
		setUserText();
		setMsgNum();
	}

	private void setMsgNum() {
		try {
			JsonToFile jsonToFile = new JsonToFile();
			// Loads the unread-message count into the shared Constant.msgMailNum, which both
			// badges read.
			Constant.msgMailNum = jsonToFile.getMsgNum();
		} catch (Exception e) {

		}
		// If reading the count throws, the previous msgMailNum is kept. Badge 1 belongs to the
		// logged-out layout and badge 2 to the logged-in one; a badge hidden at zero shows again
		// with the next count.
		if (Constant.msgMailNum == 0) {
			Tv_mail_num1.setVisibility(View.GONE);
			Tv_mail_num2.setVisibility(View.GONE);
		} else {
			if (Constant.user == null || Constant.user.UserId == null
					|| Constant.user.UserId.equals("")) {
				Tv_mail_num1.setText("" + Constant.msgMailNum);
				Tv_mail_num1.setVisibility(View.VISIBLE);
			}
			if (Constant.user != null && Constant.user.UserId != null
					&& !Constant.user.UserId.equals("")) {
				Tv_mail_num2.setText("" + Constant.msgMailNum);
				Tv_mail_num2.setVisibility(View.VISIBLE);
			}
		}
	}

	/*** 每次加载或重新进入是，从路径获取图片 */
	public void setIma() {
		// Reads the portrait from the per-user path that getImageToView, the camera and the
		// download all write to.
		Bitmap bitmap = BitmapFactory.decodeFile(IMAGE_FILE_NAME
				+ Constant.user.UserId + ".png");
		File file = new File(IMAGE_FILE_NAME + Constant.user.UserId + ".png");
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// If the file is missing or cannot be decoded, the bitmap is null and the current portrait
		// is left unchanged.
		if (bitmap != null) {
			// The image is scaled to 50 by 50 pixels before display, whatever its stored size (for
			// example 320 by 320 after a crop).
			Bitmap newBitmap = ImageTools.zoomBitmap(bitmap, 50, 50);
			BitmapDrawable bd = new BitmapDrawable(newBitmap);
			ImgPortraite.setImageDrawable(bd);
		}
	}
}
