/*
 * Stand-in for the Baidu map SDK's OnGetPoiSearchResultListener (POI search service): receives
 * the answers of a PoiSearch on the main thread.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
