/*
 * Stand-in for the Baidu map SDK's DrivingRouteLine (route service): a driving route and its
 * steps.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class DrivingRouteLine extends RouteLine {

	/** 路线中的一段 */
	public static class DrivingStep {

		private final LatLng entrance;
		private final LatLng exit;
		private final int distance;

		DrivingStep(LatLng entrance, LatLng exit, int distance) {
			this.entrance = entrance;
			this.exit = exit;
			this.distance = distance;
		}

		@Override
		public String toString() {
			return "DrivingStep " + distance + "m (" + entrance.latitude + "," + entrance.longitude + ") -> ("
					+ exit.latitude + "," + exit.longitude + ")";
		}
	}

	private final List<DrivingStep> steps;

	DrivingRouteLine(LatLng starting, LatLng terminal, int distance, List<DrivingStep> steps) {
		super(starting, terminal, distance);
		this.steps = steps;
	}

	public List<DrivingStep> getAllStep() {
		return steps;
	}
}
