/*
 * Hosts the app's five tab screens in a TabHost under a custom title bar, and loads the saved user
 * from the "bestlife" SharedPreferences into Constant.user at startup. onCreate builds the tabs
 * first and then wires the title button and the tab-change listener, because the listener reads
 * the tab indicator views that initialTabHost inflates. Push messages are fetched through
 * HttpUtils and stored through JsonToFile and JsonToFileForIds. The count that
 * JsonToFile.getMsgNum reports drives the number badge in the title bar. Pressing back asks for
 * confirmation, writes Constant.user back to preferences and ends the process.
 */
package com.edu.bestlife.ui;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.edu.bestlife.R;
import com.edu.bestlife.domain.PushMsg;
import com.edu.bestlife.domain.User;
import com.edu.bestlife.utils.Constant;
import com.edu.bestlife.utils.HttpUtils;
import com.edu.bestlife.utils.JsonToFile;
import com.edu.bestlife.utils.JsonToFileForIds;
import com.zxing.activity.CaptureActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 主页面类
 */
public class MainActivity extends TabActivity {

	private TextView tvTitle, tvMail;
	private ImageView imgTitle;
	public TabHost tab_host;
	private View recommendTab;
	private View nearbyTab;
	private View scancodeTab;
	private View certificateTab;
	private View identityTab;
	/**
	 * Set to the application context in onCreate, so it stays null until the first onCreate has
	 * run.
	 */
	public static Context mContext;
	/**
	 * Filled from the default display in onCreate, and stays 0 if that lookup throws.
	 */
	public static int screenHight = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Forwards every touch to the activity of the selected tab, so that activity's
		// onTouchEvent decides whether the event is consumed.
		return getCurrentActivity().onTouchEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and the title layout
		// can only be applied after it. The user is loaded in between, so Constant.user is set
		// before the tabs are created below.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main);
		// 从SharedPreferences中获取用户信息
		getUserInfoFromPref();
		// title_main supplies the title text, icon and badge views, so findViews can only run
		// after this line.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_main);
		mContext = getApplicationContext();
		// 初始化TabHost
		tab_host = getTabHost();
		initialTabHost();

		findViews();
		setListener();
		// 设置实现推送
		JPushInterface.init(getApplicationContext());
		// Days 1 through 7 with hours 0 to 23 allow pushes on every day of the week at every hour.
		Set<Integer> days = new HashSet<Integer>();
		days.add(1);
		days.add(2);
		days.add(3);
		days.add(4);
		days.add(5);
		days.add(6);
		days.add(7);

		JPushInterface.setPushTime(getApplicationContext(), days, 0, 23);
		// Runs after JPushInterface.init. It stores any fetched push details and clears the
		// notification that launched this activity, if there is one.
		getJpushMsg();

		// 获取屏幕高度
		try {
			Display display = getWindowManager().getDefaultDisplay();
			screenHight = display.getHeight();
			Log.e("screenHight", screenHight + "");
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Refreshes the badge whenever the activity comes back to the foreground, for example
		// after MessageActivity has rewritten or deleted the stored messages.
		setMsgNum();
	}

	/**
	 * Missing keys fall back to empty strings, 0 and false, so a first launch still yields a
	 * non-null User whose hasLogined is false.
	 */
	private void getUserInfoFromPref() {
		SharedPreferences pre = getSharedPreferences("bestlife", Context.MODE_APPEND);
		String UserId = pre.getString("UserId", "");
		String UserName = pre.getString("UserName", "");
		String UserPho = pre.getString("UserPho", "");
		String UserQRCode = pre.getString("UserQRCode", "");
		String PhotoPath = pre.getString("PhotoPath", "");
		String UseNumber = pre.getString("UseNumber", "");
		int VipUser = pre.getInt("VipUser", 0);
		boolean hasPhoto = pre.getBoolean("hasPhoto", false);
		boolean hasLogined = pre.getBoolean("hasLogined", false);
		Constant.user = new User(UserId, UserName, UserPho, UserQRCode, PhotoPath, UseNumber, VipUser, hasPhoto,
				hasLogined);

		Log.e("******************************************user", Constant.user.toString());

	}

	/**
	 * Uses the same keys as getUserInfoFromPref and is called only from the exit dialog. If
	 * Constant.user is null, it commits an empty edit and the stored values stay unchanged.
	 */
	private void setUserInfoToPref() {
		SharedPreferences pre = getSharedPreferences("bestlife", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pre.edit();

		if (Constant.user != null) {
			editor.putString("UserId", Constant.user.UserId);
			editor.putString("UserName", Constant.user.UserName);
			editor.putString("UserPho", Constant.user.UserPho);
			editor.putString("UserQRCode", Constant.user.UserQRCode);
			editor.putString("PhotoPath", Constant.user.PhotoPath);
			editor.putString("UseNumber", Constant.user.UseNumber);
			editor.putInt("VipUser", Constant.user.VipUser);
			editor.putBoolean("hasPhoto", Constant.user.hasPhoto);
			editor.putBoolean("hasLogined", Constant.user.hasLogined);

		}
		editor.commit();

	}

	/**
	 * 初始化TabHost并绑定对应的Activity
	 */
	private void initialTabHost() {
		// Each of the five indicators is inflated from the same layout and given its own icon and
		// label. The first tab starts with its highlighted icon tab_01 because TabHost selects the
		// first added tab.
		recommendTab = LayoutInflater.from(this).inflate(R.layout.activity_main_tabhost, null);

		TextView text0 = (TextView) recommendTab.findViewById(R.id.Tv_tabhost_item_label);
		ImageView img0 = (ImageView) recommendTab.findViewById(R.id.Img_tabhost_image);
		img0.setBackgroundResource(R.drawable.tab_01);
		text0.setText("推荐");

		nearbyTab = LayoutInflater.from(this).inflate(R.layout.activity_main_tabhost, null);
		TextView text1 = (TextView) nearbyTab.findViewById(R.id.Tv_tabhost_item_label);
		ImageView img1 = (ImageView) nearbyTab.findViewById(R.id.Img_tabhost_image);
		img1.setBackgroundResource(R.drawable.tab_2);
		text1.setText("周边");

		scancodeTab = LayoutInflater.from(this).inflate(R.layout.activity_main_tabhost, null);
		TextView text2 = (TextView) scancodeTab.findViewById(R.id.Tv_tabhost_item_label);
		ImageView img2 = (ImageView) scancodeTab.findViewById(R.id.Img_tabhost_image);
		img2.setBackgroundResource(R.drawable.tab_3);
		text2.setText("扫码");

		certificateTab = LayoutInflater.from(this).inflate(R.layout.activity_main_tabhost, null);
		TextView text3 = (TextView) certificateTab.findViewById(R.id.Tv_tabhost_item_label);
		ImageView img3 = (ImageView) certificateTab.findViewById(R.id.Img_tabhost_image);
		img3.setBackgroundResource(R.drawable.tab_4);
		text3.setText("凭证");

		identityTab = LayoutInflater.from(this).inflate(R.layout.activity_main_tabhost, null);
		TextView text4 = (TextView) identityTab.findViewById(R.id.Tv_tabhost_item_label);
		ImageView img4 = (ImageView) identityTab.findViewById(R.id.Img_tabhost_image);
		img4.setBackgroundResource(R.drawable.tab_5);
		text4.setText("身份");

		// Tab tags double as the labels and are matched by string in onTabChanged, so a renamed
		// tag must also change there. The order of the addTab calls gives the indexes 0 to 4, and
		// the title button and setMsgNum both test for index 4, the identity tab.
		tab_host.addTab(tab_host.newTabSpec("推荐").setIndicator(recommendTab)
				.setContent(new Intent(this, RecommendActivity.class)));
		tab_host.addTab(tab_host.newTabSpec("周边").setIndicator(nearbyTab)
				.setContent(new Intent(this, NearbyActivity.class)));
		tab_host.addTab(tab_host.newTabSpec("扫码").setIndicator(scancodeTab)
				.setContent(new Intent(this, CaptureActivity.class)));
		tab_host.addTab(tab_host.newTabSpec("凭证").setIndicator(certificateTab)
				.setContent(new Intent(this, CertificateActivity.class)));
		tab_host.addTab(tab_host.newTabSpec("身份").setIndicator(identityTab)
				.setContent(new Intent(this, IdentityUnLoginActivity.class)));
	}

	/**
	 * 寻找界面上的控件
	 */
	private void findViews() {
		tvTitle = (TextView) findViewById(R.id.Tv_title_recommend);
		tvTitle.setTextSize(23);
		imgTitle = (ImageView) findViewById(R.id.Img_title_mail);
		tvMail = (TextView) findViewById(R.id.tv_title_mail_num);
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		// 标题栏按钮点击事件，点击后进入Activity
		imgTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// On the identity tab the title icon is the settings image, so the same button
				// opens settings there and the message list on every other tab.
				if (tab_host.getCurrentTab() == 4) {
					intent.setClass(getApplication(), SettingsActivity.class);
				} else {
					intent.setClass(getApplication(), MessageActivity.class);

				}
				startActivity(intent);
			}
		});
		// TabHost点击事件处理
		tab_host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			// These fields are initialised when the listener object is created, which is why
			// initialTabHost must already have inflated the five tab views.
			ImageView img0 = (ImageView) recommendTab.findViewById(R.id.Img_tabhost_image);
			ImageView img1 = (ImageView) nearbyTab.findViewById(R.id.Img_tabhost_image);
			ImageView img2 = (ImageView) scancodeTab.findViewById(R.id.Img_tabhost_image);
			ImageView img3 = (ImageView) certificateTab.findViewById(R.id.Img_tabhost_image);
			ImageView img4 = (ImageView) identityTab.findViewById(R.id.Img_tabhost_image);

			@Override
			public void onTabChanged(String tabId) {
				// Each branch sets the title and gives the chosen tab its highlighted drawable,
				// the one with a leading zero such as tab_02 for the nearby tab. The other four
				// tabs get their plain drawables.
				if (tabId.equals("推荐")) {
					tvTitle.setText("如\t意\t生\t活");
					imgTitle.setImageResource(R.drawable.message);
					setMsgNum();
					img0.setBackgroundResource(R.drawable.tab_01);
					img1.setBackgroundResource(R.drawable.tab_2);
					img2.setBackgroundResource(R.drawable.tab_3);
					img3.setBackgroundResource(R.drawable.tab_4);
					img4.setBackgroundResource(R.drawable.tab_5);
				} else if (tabId.equals("周边")) {
					tvTitle.setText("周\t边");
					imgTitle.setImageResource(R.drawable.message);
					setMsgNum();
					img0.setBackgroundResource(R.drawable.tab_1);
					img1.setBackgroundResource(R.drawable.tab_02);
					img2.setBackgroundResource(R.drawable.tab_3);
					img3.setBackgroundResource(R.drawable.tab_4);
					img4.setBackgroundResource(R.drawable.tab_5);
				} else if (tabId.equals("扫码")) {
					tvTitle.setText("扫\t码");
					imgTitle.setImageResource(R.drawable.message);
					setMsgNum();
					img0.setBackgroundResource(R.drawable.tab_1);
					img1.setBackgroundResource(R.drawable.tab_2);
					img2.setBackgroundResource(R.drawable.tab_03);
					img3.setBackgroundResource(R.drawable.tab_4);
					img4.setBackgroundResource(R.drawable.tab_5);
				} else if (tabId.equals("凭证")) {
					tvTitle.setText("凭\t证");
					imgTitle.setImageResource(R.drawable.message);
					setMsgNum();
					img0.setBackgroundResource(R.drawable.tab_1);
					img1.setBackgroundResource(R.drawable.tab_2);
					img2.setBackgroundResource(R.drawable.tab_3);
					img3.setBackgroundResource(R.drawable.tab_04);
					img4.setBackgroundResource(R.drawable.tab_5);
				} else if (tabId.equals("身份")) {
					tvTitle.setText("身\t份");
					imgTitle.setImageResource(R.drawable.setting);
					// The identity tab always hides the badge. The other branches call setMsgNum,
					// which shows the badge again when the count is above zero.
					tvMail.setVisibility(View.GONE);
					img0.setBackgroundResource(R.drawable.tab_1);
					img1.setBackgroundResource(R.drawable.tab_2);
					img2.setBackgroundResource(R.drawable.tab_3);
					img3.setBackgroundResource(R.drawable.tab_4);
					img4.setBackgroundResource(R.drawable.tab_05);
				}
			}

		});
	}

	// Android响应返回键事件
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of back is intercepted, and the key-up still goes to super. Returning
		// true stops the default back handling, which would finish the activity.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("温馨提示");
			dialog.setMessage("您确定要退出如意生活吗？");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					setUserInfoToPref();
					// The user is saved first because System.exit ends the process without running
					// the activity's later lifecycle methods.
					System.exit(0);
				}
			});
			dialog.setNegativeButton("取消", null);
			dialog.create();
			dialog.show();

			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * 获取极光推送的消息
	 */
	private void getJpushMsg() {
		JsonToFile jsonToFile = new JsonToFile();
		JsonToFileForIds jsonToFileIds = new JsonToFileForIds();
		try {
			// Any failure in fetching or storing is swallowed, so startup continues with whatever
			// JsonToFile already holds. The id of each fetched message is also added through
			// JsonToFileForIds.
			List<PushMsg> listMessages = HttpUtils.getPushDetailed();
			if (listMessages != null && !listMessages.isEmpty()) {
				jsonToFile.addListData(listMessages);
				for (int i = 0; i < listMessages.size(); i++) {
					jsonToFileIds.addData(listMessages.get(i).getId());
				}

			}
		} catch (Exception e1) {
		}

		String pushMsg = "";
		try {
			pushMsg = getIntent().getStringExtra("pushMsg");
		} catch (Exception e) {
		}
		// The notification named by notifactionId is cleared only when the launching intent
		// carries a non-empty pushMsg extra. A missing id defaults to 0.
		if (pushMsg != null && pushMsg.length() > 0) {
			try {
				int notifactionId = getIntent().getIntExtra("notifactionId", 0);
				JPushInterface.clearNotificationById(this, notifactionId);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 设置消息数
	 */
	private void setMsgNum() {
		try {
			JsonToFile jsonToFile = new JsonToFile();
			// If reading the count throws, the previous Constant.msgMailNum is kept.
			Constant.msgMailNum = jsonToFile.getMsgNum();
		} catch (Exception e) {
		}
		if (Constant.msgMailNum == 0) {// 无推送消息，不显示消息数量
			tvMail.setVisibility(View.GONE);
		} else {
			// On tab 4, a non-zero count leaves the badge untouched, and the identity branch of
			// onTabChanged has already hidden it.
			if (tab_host.getCurrentTab() != 4) {// 身份页面不显示
				tvMail.setVisibility(View.VISIBLE);
				tvMail.setText(Constant.msgMailNum + "");
			}

		}
	}
}
