/*
 * Tests the nearby-stores list. It loads 10 rows per page for the chosen category and adds a page
 * when the footer is clicked. Once the category's last page is loaded, a footer click only shows a
 * toast. The helpers read store names from adapter rows, switch categories and click the footer.
 * Loading is asynchronous, so the tests wait on row counts. Further tests cover the progress
 * dialog, per-category and per-city page counting, and opening a store or a search from the list.
 */
package com.edu.bestlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.edu.bestlife.AppTestBase;
import com.edu.bestlife.R;
import com.edu.bestlife.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NearbyActivityTest extends AppTestBase {

	private NearbyActivity a;
	private ListView lv;

	private List<String> names() {
		List<String> names = new ArrayList<>();
		ListAdapter ad = lv.getAdapter();
		// The footer rows are excluded from the count, so names holds only store rows. A null
		// adapter, which is the state before the first reply, gives an empty list.
		for (int i = 0; ad != null && i < ad.getCount() - lv.getFooterViewsCount(); i++) {
			names.add(text(ad.getView(i, null, lv), R.id.TvNearbyStoreName));
		}
		return names;
	}

	private void open() {
		a = start(NearbyActivity.class);
		lv = a.findViewById(R.id.LvNearbyStore);
		// The first load of the default category fills one page of 10 rows.
		waitUntil(() -> names().size() == 10);
	}

	/** 点分类按钮, 等到列表换成 first 开头的 count 行 */
	private void category(int button, String first, int count) {
		a.findViewById(button).performClick();
		// The helper checks the first name as well as the count, because the old list may already
		// have the expected size.
		waitUntil(() -> names().size() == count && names().get(0).equals(first));
	}

	/** 点列表底部"查看更多" */
	private void footer() {
		ListAdapter ad = lv.getAdapter();
		// The footer is the last adapter position, so its freshly built view is clicked.
		ad.getView(ad.getCount() - 1, null, lv).performClick();
	}

	@Test
	public void allStoresCategoriesPagingAndRowOpensStore() {
		open();
		assertEquals("老街烤鱼", names().get(0));
		footer();
		// One more page gives 19 rows. ceil(19/10) = 2 matches the 2 pages of all stores, so the
		// next footer click only shows the toast.
		waitUntil(() -> names().size() == 19);
		assertEquals("万达影城", names().get(18));
		footer();
		waitForToast("没有更多数据！");

		// Each category replaces the list with its own first page: 3, 2, 2 and then 10 rows.
		category(R.id.BtnLifestytle, "洁净洗衣店", 3);
		category(R.id.BtnShopping, "北国商城", 2);
		category(R.id.BtnEntertainment, "星光KTV", 2);
		assertEquals(List.of("星光KTV", "万达影城"), names());
		category(R.id.BtnDelicious, "老街烤鱼", 10);
		assertEquals("日式料理屋", names().get(9));

		// populateItems gives the ListView child views so that performItemClick can work. Position
		// 3 is the fourth store, whose id is "4".
		shadowOf(lv).populateItems();
		shadowOf(lv).performItemClick(3);
		Intent store = nextStarted(a);
		assertEquals(StoreInfoActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("4", store.getStringExtra("storeid"));

		// 输入中的按键不搜索, 回车才搜索
		EditText et = a.findViewById(R.id.EtNearbySearch);
		et.setText("烤鱼");
		// A key other than Enter must not start a search. setText is repeated because the X key
		// may have changed the text.
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
		assertEquals(null, nextStarted(a));
		et.setText("烤鱼");
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Intent search = nextStarted(a);
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("烤鱼", search.getStringExtra("key"));
	}

	/** 进度框只在加载时显示: 无网络时不显示, 关闭页面时随之关闭 */
	@Test
	public void progressDialogShowsOnlyWhileLoading() {
		ConnectivityManager cm = (ConnectivityManager) main.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// No active network means the screen is offline, and it then leaves its progress dialog
		// hidden. The saved info is restored below so the second activity can load.
		shadowOf(cm).setActiveNetworkInfo(null);
		start(NearbyActivity.class);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		shadowOf(cm).setActiveNetworkInfo(network);
		// The ActivityController lets the test later pause, stop and destroy this activity while
		// the request is still pending.
		ActivityController<NearbyActivity> controller = Robolectric.buildActivity(NearbyActivity.class).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		controller.pause().stop().destroy();
		assertFalse(loading.isShowing());
		lv = controller.get().findViewById(R.id.LvNearbyStore);
		// Waiting makes sure the late reply is handled while this test is still running.
		waitUntil(() -> lv.getAdapter() != null); // 关闭后才到的应答
	}

	/** 规则: Math.ceil(行数/10) == 该分类的页数 时不再请求, 只提示; 每个分类各自计页 */
	@Test
	public void lastPageRuleCountsPagesPerCategory() {
		open();
		category(R.id.BtnLifestytle, "洁净洗衣店", 3);
		// 3 rows give ceil(3/10) = 1, which equals the category's 1 page, so the click only shows
		// the toast. After idle the list still holds 3 rows, which shows no request added any.
		footer();
		assertEquals("没有更多数据！", ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals(3, names().size());

		// The reset lets the null check below prove that the first footer click here showed no
		// toast.
		ShadowToast.reset();
		category(R.id.BtnDelicious, "老街烤鱼", 10);
		// 10 rows give ceil(10/10) = 1, which is below this category's 2 pages, so the click loads
		// more. At 12 rows, ceil(12/10) = 2 equals 2, so the next click only shows the toast.
		footer();
		waitUntil(() -> names().size() == 12);
		assertEquals("海鲜大排档", names().get(11));
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		footer();
		assertEquals("没有更多数据！", ShadowToast.getTextOfLatestToast());
	}

	/** 换城市后页数重新计算: 济南 4 家店只有 1 页 */
	@Test
	public void cityChangeCountsPagesAgain() {
		ActivityController<NearbyActivity> controller = Robolectric.buildActivity(NearbyActivity.class).setup();
		a = controller.get();
		lv = a.findViewById(R.id.LvNearbyStore);
		waitUntil(() -> names().size() == 10);
		// The static city and its change flag are set before pause and resume, because the screen
		// reloads on resume when the flag is set. The 4 stores give ceil(4/10) = 1 page.
		Constant.CITY_NAME = "济南";
		Constant.isCityChangedNearBy = true;
		controller.pause().resume();
		waitUntil(() -> names().size() == 4);
		footer();
		assertEquals("没有更多数据！", ShadowToast.getTextOfLatestToast());
	}
}
