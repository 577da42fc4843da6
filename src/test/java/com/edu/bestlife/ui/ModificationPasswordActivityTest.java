/*
 * Tests the change-password screen against the server. Each test registers a brand-new user so
 * that password changes cannot leak between tests, then fills the old, new and repeat fields and
 * clicks confirm. loginCode checks the outcome by logging in with the old and new passwords.
 */
package com.edu.bestlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.edu.bestlife.AppTestBase;
import com.edu.bestlife.R;
import com.edu.bestlife.utils.HttpUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ModificationPasswordActivityTest extends AppTestBase {

	private String name;
	private ModificationPasswordActivity a;

	@Before
	public void freshUser() {
		// nanoTime keeps each name unique, so registration returns "0", the success code, even
		// after earlier runs.
		name = "p" + System.nanoTime();
		assertEquals("0", HttpUtils.userRegister(name, "oldpass"));
		// The screen is started only after registration, and the first test expects it to show
		// this user's name.
		a = start(ModificationPasswordActivity.class);
	}

	private void change(String old, String neu, String again) {
		((EditText) a.findViewById(R.id.et_identity_modification_primary)).setText(old);
		((EditText) a.findViewById(R.id.et_identity_modification_new)).setText(neu);
		((EditText) a.findViewById(R.id.et_identity_modification_newagain)).setText(again);
		a.findViewById(R.id.bt_identity_modification_confirm).performClick();
	}

	/** HttpUtils.userLogin 的结果码 */
	static int loginCode(String name, String pass) {
		// 1 marks "no reply yet", so a login reply whose what is 1 could not be told apart from no
		// reply.
		AtomicInteger what = new AtomicInteger(1);
		// The login result arrives as msg.what on a main-looper handler. An AtomicInteger holds it
		// because the anonymous handler and the lambda can only capture effectively final locals.
		HttpUtils.userLogin(name, pass, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				what.set(msg.what);
			}
		});
		waitUntil(() -> what.get() != 1);
		return what.get();
	}

	@Test
	public void changesPassword() {
		assertEquals(name, text(a, R.id.tv_identity_modification_name));
		change("oldpass", "newpass", "newpass");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// As these two asserts show, -2 is the wrong-password login code and 0 is success.
		assertEquals(-2, loginCode(name, "oldpass"));
		assertEquals(0, loginCode(name, "newpass"));
	}

	@Test
	public void refusesBadInput() {
		// Each row gives the old password, the new one, the repeat and the expected toast. The
		// rows cover an empty old password, an empty repeat, a mismatch, a 5-character password
		// below the 6 minimum, and a wrong old password. None succeeds, so the screen stays open
		// and the old password still logs in.
		String[][] cases = {
				{ "", "newpass", "newpass", "输入不完整" },
				{ "oldpass", "newpass", "", "输入不完整" },
				{ "oldpass", "newpass", "newpas2", "两次输入的新密码不一致" },
				{ "oldpass", "12345", "12345", "用户密码不得小于6位" },
				{ "wrongold", "newpass", "newpass", "旧密码输入错误" } };
		for (String[] c : cases) {
			change(c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(a.isFinishing());
		assertEquals(0, loginCode(name, "oldpass"));
	}
}
