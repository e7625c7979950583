/*
 * Stand-in for the Baidu map SDK's WalkingRouteLine (route service): a walking route. The project
 * never plans one; it only passes the type around.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine {

	WalkingRouteLine(LatLng starting, LatLng terminal, int distance) {
		super(starting, terminal, distance);
	}
}
