/*
 * Covers the second identity screen. It opens the same login and register dialogs as
 * IdentityUnLoginActivity and reuses that test's fill helper. Unlike that screen, it finishes
 * itself after a successful login or registration instead of showing a user panel, and stays open
 * when input is refused.
 */
package com.edu.bestlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.edu.bestlife.AppTestBase;
import com.edu.bestlife.R;
import com.edu.bestlife.utils.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class IdentityUnLoginActivity2Test extends AppTestBase {

	/**
	 * The login click must open the dialog just before fill runs, since fill works on the latest
	 * dialog.
	 */
	private static void login(IdentityUnLoginActivity2 a, String name, String pass) {
		a.findViewById(R.id.Tv_identity_login).performClick();
		IdentityUnLoginActivityTest.fill(R.id.EtUserName, name, R.id.EtPassword, pass, R.id.BtnDialogLogin);
	}

	private static void register(IdentityUnLoginActivity2 a, String name, String pass) {
		a.findViewById(R.id.Tv_identity_register).performClick();
		IdentityUnLoginActivityTest.fill(R.id.EtRegisterUserName, name, R.id.EtRegisterPassword, pass,
				R.id.BtnRegistDialogOK);
	}

	@Test
	public void loginFinishes() {
		IdentityUnLoginActivity2 a = start(IdentityUnLoginActivity2.class);
		assertEquals("身\t份", text(a, R.id.tv_title_common));
		assertEquals(View.VISIBLE, a.findViewById(R.id.Lv1).getVisibility());
		login(a, "zhangsan", "123456");
		waitForToast("登陆成功");
		assertTrue(a.isFinishing());
		// Success is checked through the shared Constant.user, because the screen itself is
		// closing.
		assertEquals("1001", Constant.user.UserId);
	}

	@Test
	public void registerFinishes() {
		IdentityUnLoginActivity2 a = start(IdentityUnLoginActivity2.class);
		String name = "v" + System.nanoTime();
		register(a, name, "abcdef");
		waitForToast("注册成功！");
		assertTrue(a.isFinishing());
		assertEquals(name, Constant.user.UserName);
	}

	@Test
	public void refusedLoginAndRegisterStay() {
		IdentityUnLoginActivity2 a = start(IdentityUnLoginActivity2.class);
		// A name with a leading digit is refused locally at once. The wrong password needs the
		// server's reply, hence the wait.
		register(a, "1abc", "123456");
		assertEquals("用户名首字母不能为数字", ShadowToast.getTextOfLatestToast());
		login(a, "zhangsan", "wrong1");
		waitForToast("密码错误");
		assertFalse(a.isFinishing());
	}
}
