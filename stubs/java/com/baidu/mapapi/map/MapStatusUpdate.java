/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate (map display): a change of the camera's centre,
 * and of its zoom when one is given.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	private final LatLng target;
	/** 为 null 时保持原缩放级别 */
	private final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus apply(MapStatus status) {
		return new MapStatus(target, zoom != null ? zoom : status.zoom);
	}
}
