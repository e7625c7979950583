/*
 * Offsets are taken from start: start 30.0/120.0 and point 29.9/120.2 give about x 0.2 and y 0.1.
 */
package com.cyrevik.app.customview;

import com.baidu.mapapi.model.LatLng;

/**
 * 轨迹上的点，保存相对起点的偏移(度)：x向东为正，y向南为正(屏幕向下)。
 */
public class LinePoint {

	double x;
	double y;

	public LinePoint(LatLng start, LatLng point) {
		x = point.longitude - start.longitude;
		y = start.latitude - point.latitude;
	}
}
