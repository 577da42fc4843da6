// Stand-in for the Baidu map SDK's MKRoute: a route computed from its two ends: the start, a few points
// evenly spaced on the way, and the end, with its length in metres.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {

	/** Number of legs between the start and the end. */
	private static final int LEGS = 4;
	private static final double EARTH_RADIUS_M = 6371000.0;

	private final List<GeoPoint> points = new ArrayList<GeoPoint>();
	private final int distance;

	MKRoute(GeoPoint start, GeoPoint end) {
		double total = 0;
		GeoPoint last = start;
		points.add(start);
		for (int i = 1; i <= LEGS; i++) {
			GeoPoint p = i == LEGS ? end : new GeoPoint(
					start.getLatitudeE6() + (int) ((long) (end.getLatitudeE6() - start.getLatitudeE6()) * i / LEGS),
					start.getLongitudeE6() + (int) ((long) (end.getLongitudeE6() - start.getLongitudeE6()) * i / LEGS));
			total += metres(last, p);
			points.add(p);
			last = p;
		}
		distance = (int) Math.round(total);
	}

	/** Great-circle distance between two points. */
	private static double metres(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1e6);
		double lat2 = Math.toRadians(b.getLatitudeE6() / 1e6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h));
	}

	public List<GeoPoint> getPoints() {
		return points;
	}

	/** Length in metres. */
	public int getDistance() {
		return distance;
	}
}
