/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (map display): the image of a marker, kept as
 * its source (a drawable id or a view), since nothing is drawn.
 */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {

	private final int resourceId;
	private final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}
}
