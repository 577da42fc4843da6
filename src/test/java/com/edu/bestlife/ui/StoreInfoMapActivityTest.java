/*
 * Tests the route screen. It takes the start point from a GPS fix and the end point from the
 * store's coordinate extras. It then searches a route by mode: searchType 0 is driving, 1 is bus
 * and 2 is walking. Each search replaces the single map overlay. GPS off, no fix and no store each
 * give their own toast, and GPS off or no store leave searchType at -1.
 */
package com.edu.bestlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.edu.bestlife.AppTestBase;
import com.edu.bestlife.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 路线: 从GPS定位到商家的驾车, 公交, 步行路线; GPS关, 无定位, 无商家位置的提示. */
public class StoreInfoMapActivityTest extends AppTestBase {

	/**
	 * Turns the GPS provider on or off, and when fix is true it feeds one location at 38.0, 114.48
	 * stamped with the current time.
	 */
	private static void gps(boolean on, boolean fix) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		if (fix) {
			Location l = new Location(LocationManager.GPS_PROVIDER);
			l.setLatitude(38.0);
			l.setLongitude(114.48);
			l.setTime(System.currentTimeMillis());
			shadowOf(lm).simulateLocation(l);
		}
	}

	/**
	 * Without a store, both coordinate extras are absent.
	 */
	private StoreInfoMapActivity open(boolean withStore) {
		Intent i = new Intent(main, StoreInfoMapActivity.class);
		if (withStore) {
			i.putExtra("latitude", "38.04228").putExtra("lontitude", "114.5144");
		}
		return start(StoreInfoMapActivity.class, i);
	}

	@Test
	public void drawsDrivingBusAndWalkingRoutes() {
		gps(true, true);
		StoreInfoMapActivity a = open(true);
		assertEquals(0, a.searchType);
		assertNotNull(a.route);
		// Points are in microdegrees. The start is the GPS fix, where 38.0 gives 38000000, and the
		// end is the store, where 38.04228 gives 38042280.
		assertEquals(38000000, a.route.getPoints().get(0).getLatitudeE6());
		assertEquals(38042280, a.route.getPoints().get(a.route.getPoints().size() - 1).getLatitudeE6());
		// Only one overlay is kept, and each mode change replaces it.
		assertEquals(1, a.mMapView.getOverlays().size());
		assertTrue(a.mMapView.getOverlays().get(0) instanceof RouteOverlay);

		a.findViewById(R.id.btn_by_bus).performClick();
		assertEquals(1, a.searchType);
		// The bus search sets transit and clears route, and the walking search below reverses
		// both.
		assertNotNull(a.transit);
		assertNull(a.route);
		assertTrue(a.mMapView.getOverlays().get(0) instanceof TransitOverlay);
		assertTrue(a.findViewById(R.id.btn_by_bus).isSelected());

		a.findViewById(R.id.btn_by_walk).performClick();
		assertEquals(2, a.searchType);
		assertNotNull(a.route);
		assertNull(a.transit);
		assertTrue(a.mMapView.getOverlays().get(0) instanceof RouteOverlay);
	}

	@Test
	public void gpsOffNoFixOrNoStoreEachToast() {
		gps(false, false);
		StoreInfoMapActivity off = open(true);
		assertEquals("请打开GPS！", ShadowToast.getTextOfLatestToast());
		// With GPS off, the mode button also only shows the toast, and searchType stays -1.
		off.findViewById(R.id.btn_by_walk).performClick();
		assertEquals("请打开GPS！", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, off.searchType);

		gps(true, false);
		// GPS is on but has no fix, so the route stays null.
		StoreInfoMapActivity noFix = open(true);
		assertEquals("定位失败！", ShadowToast.getTextOfLatestToast());
		assertNull(noFix.route);

		gps(true, true);
		StoreInfoMapActivity noStore = open(false);
		assertEquals("当前商家位置为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, noStore.searchType);
	}
}
