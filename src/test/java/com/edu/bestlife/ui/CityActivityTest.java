/*
 * Checks city switching across screens. From the recommend tab the test opens the city picker and
 * picks a child row of the province list. That sets Constant.CITY_NAME and raises the changed
 * flags for the recommend, nearby and search screens. The resumed recommend screen then shows the
 * new city, reloads its store list and clears only its own flag.
 */
package com.edu.bestlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.bestlife.AppTestBase;
import com.edu.bestlife.R;
import com.edu.bestlife.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CityActivityTest extends AppTestBase {

	/**
	 * Reads a laid-out child view, so the rows must have been created first with populateItems.
	 */
	private static String row(ListView lv, int i) {
		return ((TextView) lv.getChildAt(i)).getText().toString();
	}

	@Test
	public void pickingCityRecordsItAndRecommendReloadsForIt() {
		ActivityController<RecommendActivity> rc = Robolectric.buildActivity(RecommendActivity.class).setup();
		RecommendActivity rec = rc.get();
		ListView recList = rec.findViewById(R.id.LvRecommendStore);
		// Waits for the initial five stores, so the later change of list can be told apart.
		waitUntil(() -> RecommendActivityTest.names(recList).size() == 5);
		rec.findViewById(R.id.TvRecommendSearchCity).performClick();
		assertEquals(CityActivity.class.getName(), nextStarted(rec).getComponent().getClassName());
		rc.pause();

		CityActivity city = start(CityActivity.class);
		assertEquals("选择城市", text(city, R.id.tv_title_common));
		ExpandableListView el = city.findViewById(R.id.cityList);
		ExpandableListAdapter ad = el.getExpandableListAdapter();
		List<String> provinces = new ArrayList<>();
		for (int g = 0; g < ad.getGroupCount(); g++) {
			provinces.add((String) ad.getGroup(g));
		}
		assertEquals(List.of("河北省", "山东省", "北京市"), provinces);

		// 展开山东省, 显示的城市行
		el.expandGroup(1);
		// populateItems makes the shadow create the row views so getChildAt can read them. The
		// packed position of group 1, child 0 is then turned into a flat index, which counts the
		// group rows and expanded children above it.
		shadowOf(el).populateItems();
		int flat = el.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
		// City rows are drawn with a leading tab character.
		assertEquals("\t济南", row(el, flat));
		assertEquals("\t青岛", row(el, flat + 1));

		// Picking 济南 must set the city name and all three flags, and finish the picker.
		el.performItemClick(el.getChildAt(flat), flat, ad.getChildId(1, 0));
		assertEquals("济南", Constant.CITY_NAME);
		assertTrue(Constant.isCityChangedRecommend && Constant.isCityChangedNearBy && Constant.isCityChangedSearch);
		assertTrue(city.isFinishing());

		rc.resume();
		assertEquals("济南", text(rec, R.id.TvRecommendSearchCity));
		waitUntil(() -> RecommendActivityTest.names(recList).equals(List.of("泉城烤鸭店", "泉城广场商厦")));
		// The recommend screen clears only its own flag once it has reloaded; the nearby and
		// search flags are left to their screens.
		assertTrue(!Constant.isCityChangedRecommend);
	}
}
