// Stand-in for the Baidu map SDK's MKWalkingRouteResult: the answer to a walking search: one plan and the start.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {

	private final MKPlanNode start;
	private final MKRoutePlan plan;

	MKWalkingRouteResult(MKPlanNode start, MKRoutePlan plan) {
		this.start = start;
		this.plan = plan;
	}

	public MKRoutePlan getPlan(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("plan " + index);
		}
		return plan;
	}

	public MKPlanNode getStart() {
		return start;
	}
}
