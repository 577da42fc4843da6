// Stand-in for the Baidu map SDK's MKSearch: the route server. Each search answers its listener at once
// (error 0) with a route computed from the two points it is given (see MKRoute); the city names are unused.
package com.baidu.mapapi.search;

import com.baidu.mapapi.BMapManager;

public class MKSearch {

	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		listener.onGetDrivingRouteResult(new MKDrivingRouteResult(start,
				new MKRoutePlan(new MKRoute(start.pt, end.pt))), 0);
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		listener.onGetTransitRouteResult(new MKTransitRouteResult(start,
				new MKTransitRoutePlan(new MKRoute(start.pt, end.pt))), 0);
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		listener.onGetWalkingRouteResult(new MKWalkingRouteResult(start,
				new MKRoutePlan(new MKRoute(start.pt, end.pt))), 0);
		return 0;
	}
}
