/*
 * Drives phone binding on the identity screen from end to end. Typing a number and clicking the
 * bind icon opens ValidateDialog with the number as the "phone" extra. The code is then taken from
 * BackendServer's last SMS for that number and confirmed. Constant.isBingingSuccess carries the
 * result back: it is 1 after the dialog confirms and 2 once the identity screen resumes and shows
 * the bound phone. Other tests cover refused numbers and the agreement box that gates VIP
 * registration.
 */
package com.edu.bestlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;

import com.edu.bestlife.AppTestBase;
import com.edu.bestlife.R;
import com.edu.bestlife.utils.Constant;
import com.edu.bestlife.utils.HttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class BindPhoneTest extends AppTestBase {

	/**
	 * Types the number and clicks the bind icon; what follows, a toast or the dialog, depends on
	 * validation and on the server reply.
	 */
	private static void requestCode(IdentityUnLoginActivity a, String phone) {
		((EditText) a.findViewById(R.id.Et_identity_bound_phone)).setText(phone);
		a.findViewById(R.id.Img_identity_bound_phone).performClick();
	}

	@Test
	public void bindsPhoneThroughValidateDialog() {
		// Registers a fresh user through HttpUtils and expects the reply "0"; the nanoTime suffix
		// keeps the name unique.
		assertEquals("0", HttpUtils.userRegister("b" + System.nanoTime(), "abcdef"));
		// Builds "139" plus the last eight digits of nanoTime, zero-padded. For example, a
		// nanoTime ending in 00012345 gives 13900012345, so each run binds an unused number.
		String phone = String.format("139%08d", System.nanoTime() % 100000000L);
		ActivityController<IdentityUnLoginActivity> c = Robolectric.buildActivity(IdentityUnLoginActivity.class).setup();
		IdentityUnLoginActivity a = c.get();
		requestCode(a, phone);
		// The code request goes to the server, so the test waits until an activity start is queued
		// before reading it.
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent started = nextStarted(a);
		assertEquals(ValidateDialog.class.getName(), started.getComponent().getClassName());
		assertEquals(phone, started.getStringExtra("phone"));

		// The identity screen is paused here so that the later resume runs its resume handling,
		// which is where the binding result is shown.
		c.pause();
		ActivityController<ValidateDialog> vc = Robolectric.buildActivity(ValidateDialog.class, started).setup();
		ValidateDialog v = vc.get();
		v.findViewById(R.id.btn_validateYes).performClick();
		// An empty code is refused with a toast before any request is made.
		assertEquals("验证码不可以为空", ShadowToast.getTextOfLatestToast());
		((EditText) v.findViewById(R.id.edi_validateCode)).setText(BackendServer.lastSms(phone));
		v.findViewById(R.id.btn_validateYes).performClick();
		// Confirmation waits on the server, so the test waits until the dialog finishes itself.
		waitUntil(v::isFinishing);
		vc.pause().stop().destroy();
		// A value of 1 means the dialog recorded success but the identity screen has not yet acted
		// on it.
		assertEquals(1, Constant.isBingingSuccess);

		c.resume();
		// Resuming the screen shows the success toast, moves the flag to 2, and swaps the phone
		// input for the bound number's text.
		assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Constant.isBingingSuccess);
		assertEquals(phone, text(a, R.id.Tv_identity_bound_phone));
		assertEquals(View.VISIBLE, a.findViewById(R.id.Tv_identity_bound_phone).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.Et_identity_bound_phone).getVisibility());
		// 绑定后非VIP用户可去VIP注册
		a.findViewById(R.id.Img_identity_bound_VIP).performClick();
		assertEquals(RegistVipActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void refusesBadOrTakenPhone() {
		login("wangwu", "1003");
		IdentityUnLoginActivity a = start(IdentityUnLoginActivity.class);
		// "12345" fails local validation, so its toast appears at once. "13800000002" passes that
		// check, but the server reports it already bound, so its toast is awaited and no dialog is
		// started.
		requestCode(a, "12345");
		assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());
		requestCode(a, "13800000002");
		waitForToast("手机号已经绑定");
		assertEquals(null, nextStarted(a));
	}

	@Test
	public void vipRegisterNeedsAgreement() {
		RegistVipActivity a = start(RegistVipActivity.class);
		View regist = a.findViewById(R.id.Bt_send_message_regist);
		// The register button stays disabled until the agreement box is checked. Once enabled, a
		// click starts an smsto SENDTO intent. Unchecking the box disables it again and shows the
		// agreement toast.
		assertFalse(regist.isEnabled());
		a.findViewById(R.id.Cb_agree_save).performClick();
		assertTrue(regist.isEnabled());
		regist.performClick();
		Intent sms = nextStarted(a);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto", sms.getData().getScheme());
		a.findViewById(R.id.Cb_agree_save).performClick();
		assertFalse(regist.isEnabled());
		assertEquals("同意注册协议,才能进行VIP注册", ShadowToast.getTextOfLatestToast());
	}
}
