/*
 * Stand-in for the Baidu map SDK's OnGetGeoCoderResultListener (geocoding service): receives the
 * answers of a GeoCoder on the main thread.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
