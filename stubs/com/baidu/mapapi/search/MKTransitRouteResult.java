// Stand-in for the Baidu map SDK's MKTransitRouteResult: the answer to a transit search: one plan and the start.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {

	private final MKPlanNode start;
	private final MKTransitRoutePlan plan;

	MKTransitRouteResult(MKPlanNode start, MKTransitRoutePlan plan) {
		this.start = start;
		this.plan = plan;
	}

	public MKTransitRoutePlan getPlan(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("plan " + index);
		}
		return plan;
	}

	public MKPlanNode getStart() {
		return start;
	}
}
