/*
 * Map fragment that draws a walking or driving route in place of any existing overlays, and turns
 * lock-to-location back on each time it resumes.
 */
package com.cyrevik.app.fragments;

import android.os.Bundle;
import android.util.Log;

import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public final class ShowLineMapFragment extends MapFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume restores lock-to-location, so every new fix moves the map back to the device
		// even while a route is shown.
		this.isLockToMyLocation = true;
		this.isShowOverlay = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 在地图上显示步行路线
	 */
	public void addInfosOverlay(WalkingRouteLine line) {
		baidumap.clear();
		WalkingRouteOverlay overlay = new WalkingRouteOverlay(baidumap);
		overlay.setData(line);
		overlay.addToMap();
	}

	/**
	 * 在地图上显示驾车路线
	 */
	public void addInfosOverlay(DrivingRouteLine line) {
		baidumap.clear();
		// Logs the step count and each step before drawing.
		Log.w("tester",line.getAllStep().size()+"--line size");
		for(DrivingRouteLine.DrivingStep step:line.getAllStep()){
		Log.w("tester",step.toString());	
		}
	
		DrivingRouteOverlay overlay = new DrivingRouteOverlay(baidumap);
		overlay.setData(line);
		overlay.addToMap();
	}

}
