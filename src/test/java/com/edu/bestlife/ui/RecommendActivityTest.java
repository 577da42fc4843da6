/*
 * Tests the recommended-stores screen. It loads five stores and shows the current city. Its search
 * box starts a search on the button or on Enter and is then cleared, while an empty keyword only
 * shows a toast. The city label opens the city picker, and a row opens its store.
 */
package com.edu.bestlife.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.edu.bestlife.AppTestBase;
import com.edu.bestlife.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RecommendActivityTest extends AppTestBase {

	/** 列表每行显示的店名 */
	static List<String> names(ListView lv) {
		List<String> names = new ArrayList<>();
		ListAdapter a = lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount() - lv.getFooterViewsCount(); i++) {
			names.add(text(a.getView(i, null, lv), R.id.Tv_RcommendStoreName));
		}
		return names;
	}

	@Test
	public void recommendedStoresLoadAndLeadToSearchCityAndStore() {
		RecommendActivity a = start(RecommendActivity.class);
		ListView lv = a.findViewById(R.id.LvRecommendStore);
		// The completion toast is what signals that the asynchronous load has finished.
		waitForToast("数据加载完毕");
		assertEquals(List.of("老街烤鱼", "川味小厨", "洁净洗衣店", "北国商城", "星光KTV"), names(lv));
		assertEquals("石家庄", text(a, R.id.TvRecommendSearchCity));

		// 空关键字只提示
		a.findViewById(R.id.BtnRecommendSearch).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextStarted(a));

		EditText et = a.findViewById(R.id.EtRecommendSearch);
		et.setText("烤鱼");
		a.findViewById(R.id.BtnRecommendSearch).performClick();
		Intent search = nextStarted(a);
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("烤鱼", search.getStringExtra("key"));
		// The box is cleared after a search has been started.
		assertEquals("", et.getText().toString());

		// 输入中的按键不搜索, 回车才搜索
		et.setText("川味");
		// A key other than Enter starts nothing. setText is repeated because the X key may have
		// edited the text.
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
		assertEquals(null, nextStarted(a));
		et.setText("川味");
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("川味", nextStarted(a).getStringExtra("key"));

		a.findViewById(R.id.TvRecommendSearchCity).performClick();
		assertEquals(CityActivity.class.getName(), nextStarted(a).getComponent().getClassName());

		shadowOf(lv).populateItems();
		// Position 2 is the third store, and its id is "13", so the row position and the store id
		// are unrelated.
		shadowOf(lv).performItemClick(2);
		Intent store = nextStarted(a);
		assertEquals(StoreInfoActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("13", store.getStringExtra("storeid"));
	}
}
