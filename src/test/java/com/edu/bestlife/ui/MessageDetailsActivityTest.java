/*
 * Tests for the message web page, which loads its url extra into a WebView. Its WebViewClient
 * turns "EC;id;" links into the coupon screen and "BI;id;" links into the store screen, passing
 * the middle field as the id. Every other link is swallowed without starting anything.
 */
package com.edu.bestlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.edu.bestlife.AppTestBase;
import com.edu.bestlife.R;

import org.junit.Test;

/** 消息网页: 加载url; EC链接打开凭证, BI链接打开商家. */
public class MessageDetailsActivityTest extends AppTestBase {

	/**
	 * Only compared with the shadow WebView's last loaded url, because the shadow records the url
	 * without fetching it.
	 */
	private static final String URL = "http://127.0.0.1:18080/phone/page/news1.html";

	private MessageDetailsActivity open() {
		return start(MessageDetailsActivity.class,
				new Intent(main, MessageDetailsActivity.class).putExtra("url", URL));
	}

	/**
	 * The WebView is child 0 of push_lin, so this lookup breaks if another view is placed before
	 * it.
	 */
	private static WebView web(MessageDetailsActivity a) {
		return (WebView) ((ViewGroup) a.findViewById(R.id.push_lin)).getChildAt(0);
	}

	@Test
	public void loadsUrlAndLinksOpenCouponOrStore() {
		MessageDetailsActivity a = open();
		WebView w = web(a);
		assertEquals("消\t息", text(a, R.id.tv_title_common));
		assertEquals(URL, shadowOf(w).getLastLoadedUrl());
		WebViewClient client = shadowOf(w).getWebViewClient();

		assertTrue(client.shouldOverrideUrlLoading(w, "http://x/EC;1;y"));
		Intent coupon = nextStarted(a);
		assertEquals(MessageCouponActivity.class.getName(), coupon.getComponent().getClassName());
		assertEquals("1", coupon.getStringExtra("proofid"));

		assertTrue(client.shouldOverrideUrlLoading(w, "http://x/BI;1;y"));
		Intent store = nextStarted(a);
		assertEquals(StoreInfoActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("1", store.getStringExtra("storeid"));
	}

	@Test
	public void otherLinksOpenNothingAndEmptyStoreIdFinishes() {
		MessageDetailsActivity a = open();
		WebViewClient client = shadowOf(web(a)).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(web(a), "http://x/page2.html"));
		// nextStarted returning null proves that neither link above started an activity.
		assertTrue(client.shouldOverrideUrlLoading(web(a), "http://x/SECTION.html")); // 含EC但不是凭证码
		assertNull(nextStarted(a));
		assertTrue(!a.isFinishing());

		// An empty id between the semicolons still starts the store screen with storeid "", and
		// the message page finishes itself as well.
		client.shouldOverrideUrlLoading(web(a), "http://x/BI;;y");
		assertEquals("", nextStarted(a).getStringExtra("storeid"));
		assertTrue(a.isFinishing());
	}
}
