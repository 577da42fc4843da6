/*
 * Shows a user's QR code, avatar, name and id. The id comes from the launching intent's "USER_ID"
 * extra and is joined with fixed parts into the QR text. The same id is DES-encrypted and looked
 * up through HttpUtils on a worker thread, and endHandler either shows the result or, when it is
 * null, closes the screen after a second. The avatar comes from a cached PNG, and when
 * Constant.user has a photo path the photo is downloaded to that cache and updateHandler redraws
 * it.
 */
package com.edu.bestlife.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.bestlife.R;
import com.edu.bestlife.domain.UserDetail;
import com.edu.bestlife.utils.BestLifeTool;
import com.edu.bestlife.utils.Constant;
import com.edu.bestlife.utils.Des;
import com.edu.bestlife.utils.HttpUtils;
import com.edu.bestlife.utils.ImageTools;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ScanCodeActivity extends Activity {
	
	/**
     * 用于保存图片的文件夹路径
     */
	public static final String IMAGE_FILE_NAME = "/sdcard/bestLife/";

	private UserDetail user;
	private TextView tvTitle;
	private TextView TvScanCodeUserName;
	private TextView TvScanCodeUserId;
	private ImageView ImgScanCodePicture;
	private Bitmap QRCode;
	private ImageView ImgScanCodeUser;
	private Handler endHandler;
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_scan_code);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_common);
		
		endHandler = new Handler();
		findViews();

		/***************************获取个人信息****************************/
		getData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity explicitly and still passes the key to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/***************************获取个人信息****************************/
	private void getData() {
		Intent intent = getIntent();
		if(intent != null) {
			if(intent.getStringExtra("USER_ID") != null) {
				userid = intent.getStringExtra("USER_ID");
				try {
					// The QR text joins a "UI" tag, the user id and a link with semicolons; if
					// encoding throws, QRCode keeps its prior value.
					QRCode = Constant.Create2DCode("UI;"+ userid + ";http://code.example;");
				} catch (WriterException e) {
					e.printStackTrace();
				}
				ImgScanCodePicture.setImageBitmap(QRCode);
			}
		}
		
		String photoPath = Constant.user.PhotoPath;
		
		// Shows the cached PNG for Constant.user's id if it exists, otherwise the default head
		// icon.
		File file = new File(IMAGE_FILE_NAME + Constant.user.getUserId() + ".png");
		if(!file.exists()) {
			ImgScanCodeUser.setImageResource(R.drawable.icon_head);
		}else {
			setIma();
		}
		
		if(photoPath != null && !"".equals(photoPath)) {//用户有头像
			//获取网络图片，保存在本地内存卡中永久保存
			String loadPath= Constant.SERVER+Constant.user.PhotoPath;
			String savePath = IMAGE_FILE_NAME + Constant.user.UserId + ".png";
			// The download goes through BestLifeTool with updateHandler, which redraws the avatar
			// on message code 4.
			BestLifeTool.loadIma(loadPath,savePath, updateHandler);
		}
		
		// Without a user id there is nothing to look up, so the screen keeps just the QR area and
		// avatar.
		if(userid == null || userid.equals("")) {
			return;
		}
		
		/*****************根据user_code获取用户完整信息*****************/
		// The request runs off the UI thread, and endHandler shows its result.
		new Thread() {
			public void run() {
				try {
					// A failed request leaves user null, and the posted Runnable treats that as no
					// data.
					user = HttpUtils.getCodeDetailUI("UI", Des.encryptDES(userid, "changeme"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// endHandler was made on the UI thread in onCreate, so the result is applied
				// there.
				endHandler.post(new Runnable() {
					public void run() {
						if (user != null) {
							setData();
						} else {
							Toast.makeText(getApplicationContext(), "用户信息为空！", Toast.LENGTH_SHORT)
									.show();
							// finish runs 1000 ms after the toast is shown.
							endHandler.postDelayed(new Runnable() {
								public void run() {
									finish();
								}
							}, 1000);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Public so it can be handed to the download helper; only what == 4 acts, other codes are
	 * ignored.
	 */
	public Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				 setIma();
				break;
			default:
				break;
			};
		}
	};
	/**
	 * Decodes the cached PNG named by userid and, when a bitmap results, shows it scaled to 50 by
	 * 50 through ImageTools.zoomBitmap; decodeFile returns null for a missing file, leaving the
	 * view unchanged.
	 */
	public void setIma() {
		Bitmap bitmap = BitmapFactory.decodeFile(ScanCodeActivity.IMAGE_FILE_NAME + userid
				+  ".png");
		File file=new File(ScanCodeActivity.IMAGE_FILE_NAME+userid+".png");
		try {
			new FileInputStream(file).close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(bitmap != null) {
			Bitmap newBitmap = ImageTools.zoomBitmap(bitmap, 50, 50);
			BitmapDrawable bd = new BitmapDrawable(newBitmap);
			ImgScanCodeUser.setImageDrawable(bd);
		}
	}
	/******************设置用户个人信息()****************************/
	private void setData() {
		TvScanCodeUserName.setText(user.getUsername());
		TvScanCodeUserId.setText(user.getUserid());
	}

	/**************************查找、绑定组件***************************/
	private void findViews() {
		tvTitle = (TextView) findViewById(R.id.tv_title_common);
		tvTitle.setText("用	户	信	息");
		TvScanCodeUserName = (TextView) findViewById(R.id.TvScanCodeUserName);
		TvScanCodeUserId = (TextView) findViewById(R.id.TvScanCodeUserId);
		ImgScanCodePicture = (ImageView) findViewById(R.id.ImgScanCodePicture);
		ImgScanCodeUser = (ImageView) findViewById(R.id.Img_scan_code_user);
	}

	
	
}
