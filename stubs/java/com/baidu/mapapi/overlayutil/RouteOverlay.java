/*
 * Stand-in for the Baidu map SDK's overlayutil route overlays (map display): puts a route's start
 * and end markers on a BaiduMap. Nothing is drawn.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.RouteLine;

public abstract class RouteOverlay {

	private final BaiduMap baiduMap;
	private RouteLine line;

	protected RouteOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	protected void setLine(RouteLine line) {
		this.line = line;
	}

	/** 把路线的起点、终点标记加到地图上 */
	public void addToMap() {
		baiduMap.addOverlay(new MarkerOptions().position(line.getStarting()));
		baiduMap.addOverlay(new MarkerOptions().position(line.getTerminal()));
	}
}
