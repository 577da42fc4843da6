/*
 * Tests how the scanner routes decoded text. "UI;id;" opens the user screen, "EC;id;" opens the
 * coupon, "BI;id;" opens the store, and any other text opens a web page. With a type extra of 11,
 * a user code is handed back as a result instead. ScanCodeActivity is also checked, both for
 * loading a known user and for timing out on an unknown one.
 */
package com.edu.bestlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import com.edu.bestlife.AppTestBase;
import com.edu.bestlife.R;
import com.zxing.activity.CaptureActivity;

import java.time.Duration;

import org.junit.Test;

/** 扫码: 扫码结果打开的页面, 扫到的用户, 网页. */
public class ScanTest extends AppTestBase {

	private CaptureActivity scanner(Intent intent) {
		return start(CaptureActivity.class, intent);
	}

	/**
	 * Calls handleDecode directly without any camera, then checks the class of the activity that
	 * was started.
	 */
	private static Intent decode(CaptureActivity c, String text, Class<? extends Activity> expected) {
		c.handleDecode(text);
		Intent next = nextStarted(c);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void scannedUserCodeShowsUserAndQrCode() {
		CaptureActivity c = scanner(new Intent(main, CaptureActivity.class));
		Intent next = decode(c, "UI;1001;x", ScanCodeActivity.class);
		assertEquals("1001", next.getStringExtra("USER_ID"));

		ScanCodeActivity a = start(ScanCodeActivity.class, next);
		// The user's details load asynchronously, so the test waits for the name to appear.
		waitUntil(() -> text(a, R.id.TvScanCodeUserName).equals("zhangsan"));
		assertEquals("1001", text(a, R.id.TvScanCodeUserId));
		assertNotNull(((ImageView) a.findViewById(R.id.ImgScanCodePicture)).getDrawable());
	}

	@Test
	public void otherCodesOpenCouponStoreOrPage() {
		CaptureActivity c = scanner(new Intent(main, CaptureActivity.class));
		assertEquals("1", decode(c, "EC;1;x", MessageCouponActivity.class).getStringExtra("proofid"));
		assertEquals("1", decode(c, "BI;1;x", StoreInfoActivity.class).getStringExtra("storeid"));
		// Text that matches no prefix is passed to WebActivity unchanged as the url extra.
		Intent web = decode(c, "www.example.org", WebActivity.class);
		assertEquals("www.example.org", web.getStringExtra("url"));

		// WebActivity 给 www. 开头的地址加上 http://
		WebActivity w = start(WebActivity.class, web);
		WebView view = (WebView) w.findViewById(R.id.webView_goods_details);
		assertEquals("http://www.example.org", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void userCodeForResultIsHandedBack() {
		// type 11 is the same value that MessageCouponActivity sends when it asks for a scan.
		CaptureActivity c = scanner(new Intent(main, CaptureActivity.class).putExtra("type", 11));
		c.handleDecode("UI;1002;x");
		// The scanner starts nothing. It finishes with GET_USERID_SUCCESS and puts the id in
		// USER_ID.
		assertEquals(MessageCouponActivity.GET_USERID_SUCCESS, shadowOf(c).getResultCode());
		assertEquals("1002", shadowOf(c).getResultIntent().getStringExtra("USER_ID"));
		assertTrue(c.isFinishing());
	}

	@Test
	public void unknownUserToastsAndFinishes() {
		ScanCodeActivity a = start(ScanCodeActivity.class,
				new Intent(main, ScanCodeActivity.class).putExtra("USER_ID", "999999"));
		// The toast comes first and the finish comes later. Advancing the main looper by 1 second
		// runs the delayed finish, so that delay is at most 1 second.
		waitForToast("用户信息为空！");
		assertFalse(a.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(a.isFinishing());
	}
}
