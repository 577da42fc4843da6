/*
 * Drives the route form through Robolectric, using the inherited start helper and main context.
 * Each test opens the activity with a "myposition" extra. The first test checks that the exchange
 * button swaps the start and end fields, that checking each travel-mode radio button shows a toast
 * naming it, and that the search button finishes the activity once both places are filled. The
 * second test checks that a missing start or end place gets a refusal toast and leaves the
 * activity open.
 */
package com.edu.bestlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.edu.bestlife.AppTestBase;
import com.edu.bestlife.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 路线表单: 交换起终点, 出行方式提示, 空地点的检查. */
public class StoreInfoMapSearchActivityTest extends AppTestBase {

	/**
	 * Builds the launch intent with the given text as the "myposition" extra. The first test shows
	 * that text arriving in the start field. With null, the second test expects the refusal toast
	 * even though the end field is filled.
	 */
	private StoreInfoMapSearchActivity open(String myposition) {
		return start(StoreInfoMapSearchActivity.class,
				new Intent(main, StoreInfoMapSearchActivity.class).putExtra("myposition", myposition));
	}

	@Test
	public void swapsPlacesToastsModeAndFinishes() {
		// The extra pre-fills the start field, so only the end field has to be typed before the
		// swap.
		StoreInfoMapSearchActivity a = open("火车站");
		EditText start = (EditText) a.findViewById(R.id.AutoTvStart);
		EditText end = (EditText) a.findViewById(R.id.AutoTvEnd);
		assertEquals("火车站", start.getText().toString());
		end.setText("老街烤鱼");
		a.findViewById(R.id.ImgBtnMapExchange).performClick();
		assertEquals("老街烤鱼", start.getText().toString());
		assertEquals("火车站", end.getText().toString());

		((RadioButton) a.findViewById(R.id.RadioButton1)).setChecked(true);
		// The toast is read right after each check, so each assertion sees the toast for that one
		// mode: RadioButton1 is bus and RadioButton2 is driving.
		assertEquals("你选择的是：公交", ShadowToast.getTextOfLatestToast());
		((RadioButton) a.findViewById(R.id.RadioButton2)).setChecked(true);
		assertEquals("你选择的是：自驾", ShadowToast.getTextOfLatestToast());

		// Both fields are still filled after the swap, so the search click is expected to finish
		// the activity rather than show a toast.
		a.findViewById(R.id.imgBtn_search_map).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void emptyPlaceIsRefused() {
		// 无起点 (没有 myposition)
		StoreInfoMapSearchActivity a = open(null);
		((EditText) a.findViewById(R.id.AutoTvEnd)).setText("老街烤鱼");
		a.findViewById(R.id.imgBtn_search_map).performClick();
		assertEquals("起点或终点不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// 有起点, 终点为空
		ShadowToast.reset();
		// The toast record was reset just above, so the next assertion can only pass on a toast
		// from this second activity, not on the one left by the first.
		StoreInfoMapSearchActivity b = open("火车站");
		b.findViewById(R.id.imgBtn_search_map).performClick();
		assertEquals("起点或终点不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(b.isFinishing());
	}
}
