// Stand-in for the Baidu map SDK's MKRoutePlan: one driving or walking plan; here a single route.
package com.baidu.mapapi.search;

public class MKRoutePlan {

	private final MKRoute route;

	MKRoutePlan(MKRoute route) {
		this.route = route;
	}

	public MKRoute getRoute(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("route " + index);
		}
		return route;
	}
}
