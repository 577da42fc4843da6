/*
 * Tests the store detail screen for store 1. It checks the store fields, its rating and its first
 * coupon. The coupon button opens that coupon, and the route button opens the map with the store's
 * coordinates. An unknown store shows a toast and empty fields, and the route button does nothing.
 */
package com.edu.bestlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.edu.bestlife.AppTestBase;
import com.edu.bestlife.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 商家详情: 商家信息, 第一张凭证, 凭证按钮与"到这里去". */
public class StoreInfoActivityTest extends AppTestBase {

	private StoreInfoActivity open(String storeid) {
		return start(StoreInfoActivity.class,
				new Intent(main, StoreInfoActivity.class).putExtra("storeid", storeid));
	}

	@Test
	public void showsStoreAndOpensCouponAndRoute() {
		StoreInfoActivity a = open("1");
		assertEquals("商家详情", text(a, R.id.tv_title_common));
		assertEquals("老街烤鱼", text(a, R.id.TvStoreInfoStoreName));
		assertEquals("中山西路88号", text(a, R.id.TvStoreInfoStoreAddress));
		assertEquals("0311-80000001", text(a, R.id.TvStoreInfoStorePho));
		assertEquals("10:00-22:00", text(a, R.id.TvStoreInfoStoreOpening));
		assertEquals("60", text(a, R.id.TvStoreInfoPerConsume));
		assertEquals("12315", text(a, R.id.TvStoreInfoComplainPho));
		// The rating must be exactly 3, because the tolerance is 0.
		assertEquals(3f, ((android.widget.RatingBar) a.findViewById(R.id.RbStoreInfoProsperous)).getRating(), 0f);
		// 第一张凭证
		assertEquals("全单8折", text(a, R.id.TvStoreInfoGoodsDiscount));
		assertEquals("凭此券全单8折", text(a, R.id.TvStoreInfoIntroduction));

		// The coupon button opens the store's first coupon, whose proof id is "1".
		a.findViewById(R.id.BtnStoreInfoGetProof).performClick();
		Intent coupon = nextStarted(a);
		assertEquals(MessageCouponActivity.class.getName(), coupon.getComponent().getClassName());
		assertEquals("1", coupon.getStringExtra("proofid"));

		a.findViewById(R.id.BtnStoreInfoStoreGoTo).performClick();
		Intent map = nextStarted(a);
		assertEquals(StoreInfoMapActivity.class.getName(), map.getComponent().getClassName());
		// The coordinates are passed as strings, under the keys "latitude" and "lontitude".
		assertEquals("38.04228", map.getStringExtra("latitude"));
		assertEquals("114.5144", map.getStringExtra("lontitude"));
	}

	@Test
	public void unknownStoreToastsAndButtonsDoNothing() {
		StoreInfoActivity a = open("no-such-store");
		assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(a, R.id.TvStoreInfoStoreName));
		// The route button starts nothing, because the store failed to load.
		a.findViewById(R.id.BtnStoreInfoStoreGoTo).performClick();
		assertNull(nextStarted(a));
	}
}
