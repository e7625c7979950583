/*
 * Stand-in for the Baidu map SDK's RouteLine (route service): a planned route's end points, length
 * in metres.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public abstract class RouteLine {

	private final LatLng starting;
	private final LatLng terminal;
	private final int distance;

	protected RouteLine(LatLng starting, LatLng terminal, int distance) {
		this.starting = starting;
		this.terminal = terminal;
		this.distance = distance;
	}

	public LatLng getStarting() {
		return starting;
	}

	public LatLng getTerminal() {
		return terminal;
	}

	/** 路线长度，单位米 */
	public int getDistance() {
		return distance;
	}
}
