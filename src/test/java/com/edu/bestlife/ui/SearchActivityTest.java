/*
 * Tests the search screen. Started with a key extra, it fills the box and lists the matching
 * stores. A new search from the button or from Enter replaces the rows. An empty keyword shows a
 * toast and keeps the old rows, while an unmatched keyword shows a toast and empties the list.
 */
package com.edu.bestlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

public class SearchActivityTest extends AppTestBase {

	private static List<String> names(ListView lv) {
		List<String> names = new ArrayList<>();
		ListAdapter a = lv.getAdapter();
		// There is no null check on the adapter, so it must exist when this runs. The asserts
		// right after start show the results are already set by then.
		for (int i = 0; i < a.getCount(); i++) {
			names.add(text(a.getView(i, null, lv), R.id.Tv_search_store_name));
		}
		return names;
	}

	private static SearchActivity search(String key) {
		return start(SearchActivity.class, new Intent().putExtra("key", key));
	}

	private static void searchAgain(SearchActivity a, String key) {
		((EditText) a.findViewById(R.id.EtSearch)).setText(key);
		a.findViewById(R.id.BtnSearch).performClick();
	}

	@Test
	public void wordShowsMatchingStoresAndRowOpensStore() {
		SearchActivity a = search("烤鱼");
		ListView lv = a.findViewById(R.id.LvSearchStore);
		assertEquals("烤鱼", text(a, R.id.EtSearch));
		assertEquals(List.of("老街烤鱼", "江边烤鱼馆"), names(lv));

		shadowOf(lv).populateItems();
		// Position 1 is the second match, and its store id is "2".
		shadowOf(lv).performItemClick(1);
		Intent store = nextStarted(a);
		assertEquals(StoreInfoActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("2", store.getStringExtra("storeid"));
	}

	@Test
	public void emptyAndUnmatchedWordsToastAndNewWordReplacesRows() {
		SearchActivity a = search("烤鱼");
		ListView lv = a.findViewById(R.id.LvSearchStore);

		searchAgain(a, "");
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		// The empty keyword left the 2 earlier rows in place.
		assertEquals(2, lv.getAdapter().getCount());

		searchAgain(a, "火锅");
		assertEquals("没有搜索到数据", ShadowToast.getTextOfLatestToast());
		assertTrue(names(lv).isEmpty());

		// 输入中的按键不清空输入框, 回车才搜索
		EditText et = a.findViewById(R.id.EtSearch);
		et.setText("KTV");
		// A DEL press edits the text as usual. It neither clears the box nor searches.
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		assertTrue(et.getText().toString().startsWith("KT"));
		et.setText("KTV");
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(List.of("星光KTV"), names(lv));
	}
}
