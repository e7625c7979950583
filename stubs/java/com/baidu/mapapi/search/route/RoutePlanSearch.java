/*
 * Stand-in for the Baidu map SDK's RoutePlanSearch (route service): a driving search is answered,
 * on the main thread, with one route line computed from the two points: the great-circle length
 * in metres and one step from start to end.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Gives one straight-line step; the real SDK returns road routes from Baidu's servers.
	 */
	public void drivingSearch(DrivingRoutePlanOption option) {
		LatLng start = option.from.location;
		LatLng end = option.to.location;
		int distance = (int) Math.round(DistanceUtil.getDistance(start, end));
		List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
		steps.add(new DrivingRouteLine.DrivingStep(start, end, distance));
		List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
		lines.add(new DrivingRouteLine(start, end, distance, steps));
		final DrivingRouteResult result = new DrivingRouteResult(lines);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(result);
			}
		});
	}
}
