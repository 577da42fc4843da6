// Stand-in for the Baidu map SDK's MKRoute: a route computed from its two ends: the start, a few points
// evenly spaced on the way, and the end.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {

	/** Number of legs between the start and the end. */
	private static final int LEGS = 4;

	private final List<GeoPoint> points = new ArrayList<GeoPoint>();

	MKRoute(GeoPoint start, GeoPoint end) {
		points.add(start);
		for (int i = 1; i <= LEGS; i++) {
			GeoPoint p = i == LEGS ? end : new GeoPoint(
					start.getLatitudeE6() + (int) ((long) (end.getLatitudeE6() - start.getLatitudeE6()) * i / LEGS),
					start.getLongitudeE6() + (int) ((long) (end.getLongitudeE6() - start.getLongitudeE6()) * i / LEGS));
			points.add(p);
		}
	}

	public List<GeoPoint> getPoints() {
		return points;
	}
}
