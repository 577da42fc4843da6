/*
 * Tests MainActivity, the tab host that holds the five screens, through the inherited main
 * activity. It checks each tab's label and target screen. It also checks that the title, the tab
 * icons and the mail button follow the current tab. Confirming the back dialog must call
 * System.exit and save the user for the next start. Push messages stored on start must not be
 * duplicated, and their unread count must be shown. Opening a notification must start
 * MainActivity, which then cancels that notification.
 */
package com.edu.bestlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.edu.bestlife.AppTestBase;
import com.edu.bestlife.R;
import com.edu.bestlife.domain.PushMsg;
import com.edu.bestlife.domain.User;
import com.edu.bestlife.utils.Constant;
import com.edu.bestlife.utils.JsonToFile;
import com.zxing.activity.CaptureActivity;

import java.security.Permission;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

public class MainActivityTest extends AppTestBase {

	private static final String[] TAGS = { "推荐", "周边", "扫码", "凭证", "身份" };

	/**
	 * Returns the resource id the tab's indicator image background was created from, which tells
	 * the selected icon from the plain one.
	 */
	private int icon(int tab) {
		View indicator = shadowOf(shadowOf(main.tab_host).getSpecByTag(TAGS[tab])).getIndicatorAsView();
		ImageView img = (ImageView) indicator.findViewById(R.id.Img_tabhost_image);
		return shadowOf(img.getBackground()).getCreatedFromResId();
	}

	@Test
	public void startShowsTabsTitleAndUnreadCount() {
		ShadowTabHost tabs = shadowOf(main.tab_host);
		Class<?>[] screens = { RecommendActivity.class, NearbyActivity.class, CaptureActivity.class,
				CertificateActivity.class, IdentityUnLoginActivity.class };
		for (int i = 0; i < TAGS.length; i++) {
			View indicator = shadowOf(tabs.getSpecByTag(TAGS[i])).getIndicatorAsView();
			assertEquals(TAGS[i], text(indicator, R.id.Tv_tabhost_item_label));
			assertEquals(screens[i].getName(), shadowOf(tabs.getSpecByTag(TAGS[i])).getContentAsIntent()
					.getComponent().getClassName());
		}
		assertEquals("如\t意\t生\t活", text(main, R.id.Tv_title_recommend));
		// Tab 0 starts selected with tab_01. After switching to tab 1, tab 0 shows tab_1 and tab 1
		// shows tab_02.
		assertEquals(R.drawable.tab_01, icon(0));
		// The badge shows the 3 unread messages stored when the app started.
		assertEquals("3", text(main, R.id.tv_title_mail_num));

		main.tab_host.setCurrentTab(1);
		assertEquals("周\t边", text(main, R.id.Tv_title_recommend));
		assertEquals(R.drawable.tab_1, icon(0));
		assertEquals(R.drawable.tab_02, icon(1));
		main.findViewById(R.id.Img_title_mail).performClick();
		assertEquals(MessageActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		main.tab_host.setCurrentTab(4);
		assertEquals("身\t份", text(main, R.id.Tv_title_recommend));
		assertEquals(R.drawable.tab_05, icon(4));
		// On the identity tab the badge is hidden and the mail button opens settings instead of
		// messages.
		assertEquals(View.GONE, main.findViewById(R.id.tv_title_mail_num).getVisibility());
		main.findViewById(R.id.Img_title_mail).performClick();
		assertEquals(SettingsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void backAsksToQuitAndQuittingSavesTheUserForTheNextStart() {
		// Sets a logged-in user so that the quit path has a user to save.
		Constant.user = new User("1001", "zhangsan", "", "", "", "2", 0, false, true);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要退出如意生活吗？", shadowOf(dialog).getMessage().toString());

		SecurityManager old = System.getSecurityManager();
		// This security manager allows everything except System.exit, which it turns into a
		// SecurityException. The exit can then be observed without ending the JVM, and the
		// previous manager is restored in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		boolean exited = false;
		try {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// idle runs posted tasks, so an exit made from one of them is still caught inside the
			// try.
			idle();
		} catch (SecurityException e) {
			exited = true;
		} finally {
			System.setSecurityManager(old);
		}
		assertTrue(exited);

		// Clears the user before building a new MainActivity, so the asserted values can only come
		// from what was saved at exit.
		Constant.user = null;
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("1001", Constant.user.UserId);
		assertEquals("zhangsan", Constant.user.UserName);
		assertTrue(Constant.user.hasLogined);
	}

	@Test
	public void pushMessagesAreStoredOnceAndCountedUnread() {
		// Startup has already stored the 3 push messages. Marking one read and writing the list
		// back must leave a second start with 3 entries, not 6, and a badge of 2.
		List<PushMsg> stored = new JsonToFile().checkData();
		assertEquals(3, stored.size());
		stored.get(0).setIsCheaked("Y");
		new JsonToFile().reAddListData(stored);

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(3, new JsonToFile().checkData().size());
		assertEquals("2", text(again, R.id.tv_title_mail_num));
	}

	@Test
	public void openedNotificationStartsMainWhichClearsIt() {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posts notification 7, then broadcasts an opened action carrying its id and alert text.
		manager.notify(7, new Notification());
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		opened.putExtra("cn.jpush.android.ALERT", "新的优惠");
		opened.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
		app.sendBroadcast(opened);
		idle();

		// The receiver must start MainActivity with the alert as "pushMsg"; starting MainActivity
		// with that intent cancels notification 7.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("新的优惠", started.getStringExtra("pushMsg"));
		Robolectric.buildActivity(MainActivity.class, started).setup();
		assertNull(shadowOf(manager).getNotification(7));
	}
}
