/*
 * Stand-in for the Baidu map SDK's GeoCoder (geocoding service): a reverse geocode answers, on the
 * main thread, the address of the place of the place list (places.txt) nearest to the coordinate.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** 查找离该坐标最近的地点的地址 */
	public void reverseGeoCode(LatLng location) {
		PoiInfo nearest = null;
		double nearestDistance = 0;
		for (PoiInfo place : Places.all()) {
			double distance = DistanceUtil.getDistance(location, place.location);
			if (nearest == null || distance < nearestDistance) {
				nearest = place;
				nearestDistance = distance;
			}
		}
		// An empty place list throws here; the SDK reports RESULT_NOT_FOUND instead.
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(nearest.address);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetReverseGeoCodeResult(result);
			}
		});
	}
}
