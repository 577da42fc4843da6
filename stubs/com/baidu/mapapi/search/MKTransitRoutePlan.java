// Stand-in for the Baidu map SDK's MKTransitRoutePlan: one transit plan; here a single route.
package com.baidu.mapapi.search;

public class MKTransitRoutePlan {

	private final MKRoute route;

	MKTransitRoutePlan(MKRoute route) {
		this.route = route;
	}
}
