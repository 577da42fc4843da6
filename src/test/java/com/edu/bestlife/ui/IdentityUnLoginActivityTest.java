/*
 * Tests the identity screen, which switches between a logged-out panel (Lv1) and a user panel
 * (Lv2). Its static helpers click login or register and fill the newest dialog; the second
 * identity test and the coupon test also use them. The tests check the user panel after login or
 * registration, the change-user dialog, and logout clearing Constant.user. They also check input
 * errors in the order they are tested, and the unread badge driven by messages stored through
 * JsonToFile.
 */
package com.edu.bestlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.edu.bestlife.AppTestBase;
import com.edu.bestlife.R;
import com.edu.bestlife.domain.PushMsg;
import com.edu.bestlife.utils.Constant;
import com.edu.bestlife.utils.JsonToFile;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class IdentityUnLoginActivityTest extends AppTestBase {

	/** 在最新打开的对话框里填两栏并点按钮 */
	static void fill(int nameId, String name, int passId, String pass, int buttonId) {
		// ShadowDialog tracks only the most recent dialog, so the opening click must come right
		// before this call. The isShowing check fails fast if the dialog never appeared.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		((EditText) d.findViewById(nameId)).setText(name);
		((EditText) d.findViewById(passId)).setText(pass);
		d.findViewById(buttonId).performClick();
	}

	static void login(IdentityUnLoginActivity a, String name, String pass) {
		a.findViewById(R.id.Tv_identity_login).performClick();
		fill(R.id.EtUserName, name, R.id.EtPassword, pass, R.id.BtnDialogLogin);
	}

	static void register(IdentityUnLoginActivity a, String name, String pass) {
		a.findViewById(R.id.Tv_identity_register).performClick();
		fill(R.id.EtRegisterUserName, name, R.id.EtRegisterPassword, pass, R.id.BtnRegistDialogOK);
	}

	private static int shown(IdentityUnLoginActivity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void loginShowsUserThenChangeUserAndLogOut() {
		IdentityUnLoginActivity a = start(IdentityUnLoginActivity.class);
		assertEquals(View.VISIBLE, shown(a, R.id.Lv1));
		login(a, "zhangsan", "123456");
		waitForToast("登录成功！");
		assertEquals(View.GONE, shown(a, R.id.Lv1));
		assertEquals(View.VISIBLE, shown(a, R.id.Lv2));
		// The user panel shows the id, the use count, the full name, and the name cut to three
		// letters plus "...". It also holds a code image backed by a real bitmap.
		assertEquals("1001", text(a, R.id.Tv_identity_codenumber));
		assertEquals("2", text(a, R.id.Tv_identity_usenumber));
		assertEquals("zhangsan", text(a, R.id.Tv_identity_info_username));
		assertEquals("zha...", text(a, R.id.Tv_identity_username));
		assertNotNull(((BitmapDrawable) ((ImageView) a.findViewById(R.id.IvIdentityCode)).getDrawable()).getBitmap());

		a.findViewById(R.id.Tv_identity_change_user).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// Change user reuses the login dialog layout, with the button relabeled 确定.
		assertEquals("确定", text(d.getWindow().getDecorView(), R.id.BtnDialogLogin));
		d.dismiss();

		a.findViewById(R.id.Tv_identity_cancel).performClick();
		assertEquals(View.VISIBLE, shown(a, R.id.Lv1));
		assertEquals(View.GONE, shown(a, R.id.Lv2));
		// Logout leaves Constant.user in place with an empty id rather than setting it to null.
		assertEquals("", Constant.user.UserId);
	}

	/** 未读数为0时隐藏的角标, 有新消息后再显示 */
	@Test
	public void unreadBadgeShowsAgainAfterZero() {
		ActivityController<IdentityUnLoginActivity> c = Robolectric.buildActivity(IdentityUnLoginActivity.class).setup();
		IdentityUnLoginActivity a = c.get();
		// Clears the stored messages, then pauses and resumes so the screen recounts unread
		// messages; with none, the badge is hidden.
		new JsonToFile().deleAllData();
		c.pause().resume();
		assertEquals(View.GONE, shown(a, R.id.tv_mail_num1));
		// One stored message marked "N" (unchecked) brings the badge back with a count of 1.
		new JsonToFile().addData(new Gson().fromJson("{\"id\":\"n1\",\"title\":\"新消息\",\"isCheaked\":\"N\"}", PushMsg.class));
		c.pause().resume();
		assertEquals(View.VISIBLE, shown(a, R.id.tv_mail_num1));
		assertEquals("1", text(a, R.id.tv_mail_num1));
	}

	@Test
	public void loginErrors() {
		IdentityUnLoginActivity a = start(IdentityUnLoginActivity.class);
		login(a, "zhangsan", "wrong1");
		waitForToast("密码错误");
		// A nanoTime-based name has never been registered, so the server must answer that the name
		// is unknown.
		login(a, "nobody" + System.nanoTime(), "123456");
		waitForToast("用户名未注册");
		assertEquals(View.VISIBLE, shown(a, R.id.Lv1));
	}

	@Test
	public void registerShowsNewUser() {
		IdentityUnLoginActivity a = start(IdentityUnLoginActivity.class);
		String name = "u" + System.nanoTime();
		register(a, name, "abcdef");
		waitForToast("注册成功！");
		assertEquals(View.VISIBLE, shown(a, R.id.Lv2));
		assertEquals("0", text(a, R.id.Tv_identity_usenumber));
		assertEquals(name, text(a, R.id.Tv_identity_info_username));
		assertEquals(Constant.user.UserId, text(a, R.id.Tv_identity_codenumber));
		// A new user's id is a number above 1003, the highest id these tests log in with.
		assertTrue(Integer.parseInt(Constant.user.UserId) > 1003);
	}

	@Test
	public void registerChecksInOrder() {
		IdentityUnLoginActivity a = start(IdentityUnLoginActivity.class);
		// Each case passes all the earlier checks and fails the next one: empty name, empty
		// password, short password, leading digit, then a name the server reports as taken.
		String[][] cases = {
				{ "", "123456", "请输入用户名" },
				{ "abc", "", "请输入密码" },
				{ "1ab", "12345", "用户密码不得小于6位" }, // 长度先于首字母检查
				{ "1abc", "123456", "用户名首字母不能为数字" },
				{ "zhangsan", "123456", "用户名已存在" } };
		for (String[] c : cases) {
			register(a, c[0], c[1]);
			// waitForToast covers both toasts raised at once and the one that arrives after the
			// server reply.
			waitForToast(c[2]);
		}
		assertEquals(View.VISIBLE, shown(a, R.id.Lv1));
	}
}
