/*
 * Tests the coupon tab. An XListView shows one of three categories (unused, used, overdue) fetched
 * page by page, with a footer row that requests the next page. The helpers detect each load by the
 * list's adapter object changing. They count rows through the HeaderViewListAdapter wrapper so the
 * footer is left out. The tests cover login gating, paging to an empty page, revisiting loaded
 * tabs, reloading after a user change, opening a coupon by click, and deleting on long press only
 * after confirmation.
 */
package com.edu.bestlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.edu.bestlife.AppTestBase;
import com.edu.bestlife.R;
import com.edu.bestlife.customview.XListView;
import com.edu.bestlife.domain.ProofMine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 凭证: 登录后三个分类按页加载, 点击打开凭证, 长按确认删除. */
public class CertificateActivityTest extends AppTestBase {

	private static XListView list(CertificateActivity a) {
		return (XListView) a.findViewById(R.id.Lv_ProofUnused);
	}

	/** 列表条目数 (不含底部"查看更多") */
	private static int rows(CertificateActivity a) {
		ListAdapter ad = list(a).getAdapter();
		// Returns -1 when no adapter is set yet, meaning nothing has loaded. Otherwise it returns
		// the wrapped adapter's count, which leaves out the footer row.
		return ad == null ? -1 : ((HeaderViewListAdapter) ad).getWrappedAdapter().getCount();
	}

	/** 点击底部"查看更多", 等到新一页换上新的adapter */
	private static void loadMore(CertificateActivity a) {
		XListView lv = list(a);
		ListAdapter before = lv.getAdapter();
		// The footer is the last position of the outer adapter; building its view and clicking it
		// sends the next-page request.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		// Compares by identity, so the wait ends only when a different adapter object has been
		// installed.
		waitUntil(() -> lv.getAdapter() != before);
	}

	/** 点击分类, 等到换上新的adapter */
	private static void tab(CertificateActivity a, int id, int expectedRows) {
		ListAdapter before = list(a).getAdapter();
		a.findViewById(id).performClick();
		waitUntil(() -> list(a).getAdapter() != before);
		assertEquals(expectedRows, rows(a));
	}

	@Test
	public void loggedInTabsLoadByPageAndRowOpensCoupon() {
		IdentityUnLoginActivity identity = start(IdentityUnLoginActivity.class); // 先在身份页登录
		IdentityUnLoginActivityTest.login(identity, "zhangsan", "123456");
		waitForToast("登录成功！");
		ActivityController<CertificateActivity> tab = Robolectric.buildActivity(CertificateActivity.class).setup();
		CertificateActivity a = tab.get();
		// Waits for the first page of ten unused coupons before interacting.
		waitUntil(() -> rows(a) == 10);
		XListView lv = list(a);
		// Clicking row 0 opens the coupon screen with the proof id, type id and coupon number as
		// extras.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent coupon = nextStarted(a);
		assertEquals(MessageCouponActivity.class.getName(), coupon.getComponent().getClassName());
		assertEquals("1", coupon.getStringExtra("proofid"));
		assertEquals("1", coupon.getStringExtra("typeid"));
		assertEquals("10010001", coupon.getStringExtra("coupno"));

		tab(a, R.id.Btn_certificate_button_tapped, 2);
		// Page 2 adds two rows: 10 + 2 = 12.
		tab(a, R.id.Btn_certificate_button_untapped, 10); // 切回已加载的分类, 仍可加载更多
		loadMore(a);
		assertEquals(12, rows(a));
		// Page 3 is empty, so the adapter is replaced but the count stays at 12. A further footer
		// click only toasts that there is no more data.
		loadMore(a); // 第3页为空
		assertEquals(12, rows(a));
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		assertEquals("没有更多数据！", ShadowToast.getTextOfLatestToast());

		// Switching to a loaded tab still installs a new adapter and marks its button selected.
		tab(a, R.id.Btn_certificate_button_tapped, 2); // 已加载的分类不再请求
		assertTrue(a.findViewById(R.id.Btn_certificate_button_tapped).isSelected());
		tab(a, R.id.Btn_certificate_button_overdue, 1);
		tab(a, R.id.Btn_certificate_button_untapped, 12);

		// The coupon screen is paused while the user changes on the identity screen. On resume it
		// must notice the new user and reload, leaving one row with that user's coupon number.
		tab.pause(); // 切到身份页, 换用户后回到凭证页
		identity.findViewById(R.id.Tv_identity_cancel).performClick();
		ShadowToast.reset();
		IdentityUnLoginActivityTest.login(identity, "lisi", "654321");
		waitForToast("登录成功！");
		ListAdapter before = lv.getAdapter();
		tab.resume();
		waitUntil(() -> lv.getAdapter() != before);
		assertEquals(1, rows(a));
		assertEquals("10020001", ((ProofMine) lv.getAdapter().getItem(0)).getCoupno());
	}

	@Test
	public void longPressDeletesOnlyAfterOk() {
		login("lisi", "1002"); // lisi的过期凭证4
		CertificateActivity a = start(CertificateActivity.class);
		// rows >= 0 means the first load has installed an adapter.
		waitUntil(() -> rows(a) >= 0);
		tab(a, R.id.Btn_certificate_button_overdue, 1);
		XListView lv = list(a);
		// Calls the long-click listener directly. Cancel leaves the row in place. OK deletes it
		// after the server reply, and the now-empty overdue list then shows its empty toast.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.BtnCertificateDeleteCancle).performClick();
		assertEquals(1, rows(a));

		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.BtnCertificateDeleteOK).performClick();
		waitUntil(() -> ShadowToast.showedToast("删除成功"));
		assertEquals(0, rows(a));
		assertEquals("过期凭证列表为空！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginRequiredAndEmptyTabHasNoMore() {
		// Without login, both the screen and its category buttons only toast a login prompt, and
		// no adapter is ever set.
		CertificateActivity a = start(CertificateActivity.class);
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		a.findViewById(R.id.Btn_certificate_button_tapped).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, rows(a));

		login("wangwu", "1003");
		CertificateActivity b = start(CertificateActivity.class);
		waitUntil(() -> rows(b) >= 0);
		// An empty category still gets an adapter with 0 rows and an empty-list toast, and its
		// footer reports that there is no more data.
		tab(b, R.id.Btn_certificate_button_tapped, 0);
		assertEquals("已使用凭证列表为空！", ShadowToast.getTextOfLatestToast());
		XListView lv = list(b);
		ShadowToast.reset();
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		assertEquals("没有更多数据！", ShadowToast.getTextOfLatestToast());
	}
}
