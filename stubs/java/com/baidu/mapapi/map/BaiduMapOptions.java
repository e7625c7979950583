/*
 * Stand-in for the Baidu map SDK's BaiduMapOptions (map display): which controls a new MapView
 * shows.
 */
package com.baidu.mapapi.map;

public class BaiduMapOptions {

	boolean scaleControlEnabled = true;
	boolean zoomControlsEnabled = true;

	public BaiduMapOptions scaleControlEnabled(boolean enabled) {
		scaleControlEnabled = enabled;
		return this;
	}

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
		return this;
	}
}
